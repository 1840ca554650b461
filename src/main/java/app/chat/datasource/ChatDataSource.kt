package app.chat.datasource

import app.chat.model.Chat
import app.chat.model.Message
import com.ralvedex.lib_chat.ChatDatabase
import java.util.Date

/** The cloud backup, the chat list sync and the notification receiver use this name. */
typealias AchievementUploader = ChatDataSource

/**
 * Story chats (chat_table) and the player's progress through them (chat_history_table): one
 * history row per chat reached, per friend, numbered by seq within a play-through cycle.
 */
class ChatDataSource {
    private val database = ChatDatabase.getInstance()
    private val chatDao = database.contactDao()
    val messageDao = database.groupDao()

    /** Finds story chats by tag, e.g. the "load-N" chat a restart begins at. */
    inner class Loader {
        suspend fun load(tag: String): List<Chat> = chatDao.findByQuery(tag)
    }

    val loader = Loader()

    /** The cycle of the newest history row; 1 before anything is stored. */
    suspend fun getCurrentCycle(): Int = messageDao.getLatest()?.cycle ?: 1

    suspend fun getChat(pid: Int): Chat? = chatDao.getById(pid)

    suspend fun getChatAt(pid: Int): Chat? = getChat(pid)

    /**
     * Stores that the chat was reached. record starts a new cycle when one already holds history
     * (a restart keeps the earlier play-through for its achievements).
     */
    suspend fun saveChat(chat: Chat, isRead: Boolean, record: Boolean = false) {
        val latest = messageDao.getLatest()
        // A record with newest cycle 2 stores into 3. With no history stored, the cycle is 1 even
        // when recording.
        val cycle = (latest?.cycle ?: 1) + if (record && latest != null) 1 else 0
        // One more than the friend's last seq in that cycle; last seq 4 gives 5, no rows gives 0.
        val seq = (messageDao.getRecentPage(chat.userId, cycle).lastOrNull()?.seq ?: -1) + 1
        // A timestamp of 0 or less is replaced by the current time.
        val date = if (chat.timestamp > 0) chat.timestamp else Date().time
        messageDao.insert(
            Message(
                userId = chat.userId, seq = seq, cycle = cycle, date = date,
                isRead = isRead, answerDate = date, chatId = chat.pid
            )
        )
    }

    suspend fun loadChat(chat: Chat, isRead: Boolean, record: Boolean) = saveChat(chat, isRead, record)

    /** A chat delivered by notification is stored unread; isNew starts a new cycle. */
    suspend fun updateChat(chat: Chat, isNew: Boolean) = saveChat(chat, isRead = false, record = isNew)

    /** Records the chosen reply on the friend's newest history row. */
    suspend fun saveAnswer(userId: Int, answerIndex: Int) {
        // If the friend has no row, nothing is saved.
        val message = messageDao.getById(userId) ?: return
        message.answer = answerIndex
        message.answerDate = Date().time
        messageDao.update(message)
    }

    suspend fun hasAnswer(pid: Int): Boolean = messageDao.getByChatId(pid).isNotEmpty()

    /** The friend's history in the current cycle, marked read. */
    suspend fun getChatList(userId: Int): List<Message> {
        val cycle = getCurrentCycle()
        messageDao.countByChat(userId, cycle)
        return messageDao.getRecentPage(userId, cycle)
    }

    /** The friend's history in seq order; historyCycle -1 means the current play-through. */
    suspend fun getInitialChats(userId: Int, historyCycle: Int): List<Message> {
        // Any value other than -1 is used as the cycle number unchanged.
        val cycle = if (historyCycle == -1) getCurrentCycle() else historyCycle
        return messageDao.getRecentPage(userId, cycle)
    }

    suspend fun getChatsFor(chatId: Int, cycle: Int): List<Message> = messageDao.getPageRange(chatId, cycle)

    suspend fun getChapterMessages(chapterId: Int, cycle: Int): List<Message> =
        messageDao.getRecentPage(chapterId, cycle)

    /** Every friend's history of a cycle, oldest first; -1 means the current cycle. */
    suspend fun getChatMessages(cycle: Int): List<Message> =
        fetchChats(if (cycle == -1) getCurrentCycle() else cycle)

    suspend fun fetchChats(cycle: Int): List<Message> = messageDao.getByUser(cycle)

    /** Copies rows from another device; the stored copy gets its own id. */
    fun toMessage(message: Message): Message = message.copy(id = 0)

    /** Adds cloud rows that the local history of their cycle does not hold yet. */
    suspend fun uploadChats(messages: List<Message>) {
        // A cloud row counts as present when its cycle already holds the same friend and seq.
        val missing = messages.filter { message ->
            fetchChats(message.cycle).none { it.userId == message.userId && it.seq == message.seq }
        }
        upload(missing)
    }

    suspend fun upload(messages: List<Message>) {
        // Every row is written with id 0, so local ids never clash with the other device's.
        messageDao.insertArray(*messages.map { toMessage(it) }.toTypedArray())
    }
}
