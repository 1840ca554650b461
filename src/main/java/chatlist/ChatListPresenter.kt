package chatlist

import android.text.SpannableString
import app.chat.datasource.ChatDataSource
import app.chat.datasource.ContactSource
import app.chat.datasource.ContactSourceImpl
import app.chat.model.Chat
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Loads one row per friend. The first start of a presenter refreshes from the cloud backup
 * (syncLastChat, which stamps lastRefreshTime and reloads afterwards); later starts only reload.
 */
class ChatListPresenter(
    val view: ChatListView,
    private val coroutineScope: CoroutineScope,
    private val coroutineDispatcher: CoroutineDispatcher = Dispatchers.IO
) {
    /**
     * 0 means this presenter has not synced yet.
     */
    var lastRefreshTime: Long = 0L

    fun start() {
        coroutineScope.launch(coroutineDispatcher) {
            // Only the first start syncs. syncLastChat receives the presenter so it can stamp
            // lastRefreshTime and reload afterwards.
            if (lastRefreshTime == 0L) syncLastChat(this@ChatListPresenter) else loadChats()
        }
    }

    suspend fun loadChats() {
        val chats = loadChatPreviews()
        // Rows are read on coroutineDispatcher, but the view touches widgets, so they are handed
        // to it on Main.
        withContext(Dispatchers.Main) {
            view.showChats(chats)
        }
    }

    companion object {
        /** The story begins at this chat (the chat screen's first index) when nothing is stored yet. */
        const val OPENING_CHAT_ID = 1

        /**
         * A friend with history shows the last line of their newest chat and the unread rows of the
         * current cycle. Before any history exists, the friend who opens the story shows its
         * opening chat as one unread line; any other friend without history shows an empty row.
         */
        suspend fun loadChatPreviews(
            dataSource: ChatDataSource = ChatDataSource(),
            contactSource: ContactSource = ContactSourceImpl
        ): List<ChatPreview> {
            val cycle = dataSource.getCurrentCycle()
            // Any stored message at all counts as the story having started.
            val storyStarted = dataSource.messageDao.getLatest() != null
            // The opening chat is read once for all friends, and only before the story has
            // started.
            val openingChat = if (storyStarted) null else dataSource.getChat(OPENING_CHAT_ID)
            return contactSource.getContacts(false).map { friend ->
                val last = dataSource.messageDao.getById(friend.id)
                val (chat, unread) = when {
                    // If the chat id stored in the message is not found, a blank chat for this
                    // friend is shown. It still carries the time of the last message.
                    last != null -> (dataSource.getChat(last.chatId) ?: Chat(userId = friend.id)).apply {
                        timestamp = last.date
                    } to dataSource.messageDao.getPage(friend.id, cycle).size
                    // The opening chat counts as a single unread line.
                    openingChat != null && openingChat.userId == friend.id ->
                        openingChat.apply { timestamp = System.currentTimeMillis() } to 1
                    else -> Chat(userId = friend.id, timestamp = System.currentTimeMillis()) to 0
                }
                // Only the text after the last newline is shown. For example, "Hi\nBye" shows
                // "Bye", and text with no newline shows whole.
                ChatPreview(friend, chat, SpannableString(chat.chat.substringAfterLast("\n")), unread)
            }
        }

        /**
         * This uses the same rule as the tab dot: true when any row has an unread count above
         * zero.
         */
        suspend fun hasUnread(): Boolean = loadChatPreviews().any { it.unreadCount > 0 }
    }
}
