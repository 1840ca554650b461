/*
 * Presenter for a chat story screen that reveals chats line by line and reacts to tags on each
 * chat. hideLoading either replays stored history through showHistoryChat or starts fresh through
 * showNextChat. showNextChat fetches a chat by the selected answer's pid or by currentIndex,
 * splits it into lines and passes them to showChatPerLine, which reveals them with delays and a
 * typing bubble before running the unlock, ending, sticker and song checks. An answer arrives
 * through updateChat and is then consumed by dismiss. chatHistory, selectedChat, selectedChatIndex
 * and awaitingAnswer are shared between coroutines that run on coroutineDispatcher, and every view
 * call is switched to Main.
 */
package app.chat.detail

import android.app.Activity
import androidx.core.os.bundleOf
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.coroutineScope
import app.billing.BillingViewModel
import app.billing.data.AugmentedSkuDetails
import app.chat.AchievementRepository
import app.chat.datasource.AlbumDataSource
import app.chat.datasource.ChatDataSource
import app.chat.datasource.ContactSource
import app.chat.datasource.ContactSourceImpl
import app.chat.datasource.DelayProvider
import app.chat.datasource.HourLookup
import app.chat.datasource.HourLookupImpl
import app.chat.datasource.NextDayDelayProvider
import app.chat.datasource.StatusRepository
import app.chat.datasource.StoryProgress
import app.chat.datasource.StoryProgressStore
import app.chat.model.Category
import app.chat.model.Chat
import app.chat.model.Friend
import app.chat.model.Message
import app.chat.snapshot.AchievementFirestoreSource
import app.chat.snapshot.AlbumFirestoreSource
import app.chat.snapshot.ChatFirestoreSource
import app.notification.alarm.AlarmScheduler
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.crashlytics.FirebaseCrashlytics
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.util.Date

/**
 * A userId of -1 makes isUnlocked() false, and that flag decides whether achievements, alarms and
 * backups are written locally.
 */
class ChatDetailPresenter(
    val billingViewModel: BillingViewModel,
    val viewInterface: ChatDetailCallbacks,
    internal val albumId: Int,
    internal val dataSource: ChatDataSource,
    val achievementSource: AchievementRepository,
    private val albumSource: AlbumDataSource,
    internal val statusSource: StatusRepository,
    private val userId: Int,
    internal var currentIndex: Int = 1,
    private val autoAdvance: Boolean = false,
    val lifecycle: Lifecycle,
    internal val firebaseAnalytics: FirebaseAnalytics,
    private val checkPointDataSource: StoryProgress = StoryProgressStore(),
    private val friendDataSource: ContactSource = ContactSourceImpl,
    private val notifDataSource: DelayProvider = NextDayDelayProvider(),
    private val moveChatDataSource: HourLookup = HourLookupImpl(),
    private val coroutineDispatcher: CoroutineDispatcher = Dispatchers.IO
) : ChatDetailView {
    /**
     * Holds the title of a locked album that was unlocked while a chat was shown live;
     * checkChatUnlock sets it only when active is true.
     */
    internal var pendingMessage: String? = null
    /**
     * Lines on screen in display order. addChat skips entries that repeat pid, type and name. Type
     * 4 entries are typing bubbles that are removed before the next real line, and type 5 entries
     * are appended for album 0.
     */
    internal val chatHistory: MutableList<Chat> = mutableListOf()
    /**
     * Becomes true after an answer in dismiss. It becomes false when the first line of a fresh
     * batch is plain, or when a next-day chat stops showNextChat. reset() schedules an alarm only
     * while it is true.
     */
    internal var awaitingAnswer = false
    /**
     * The answer picked through updateChat. showNextChat prefers its pid over currentIndex, so
     * dismiss keeps it set until the next chat has been shown.
     */
    internal var selectedChat: Chat? = null
    /**
     * attachActivity shows a non-blank skuId as a message and launches billing with these details
     * only when skuId is blank.
     */
    internal var skuDetails: AugmentedSkuDetails? = null
    internal var skuId: String? = null
    /**
     * The last achievement found through an END or sticker tag, exposed as chat.
     */
    private var sticker: Category? = null
    var isChatEnding = false
    internal val history get() = chatHistory
    /**
     * A property delegate, so reads and writes of pendingChat go straight to selectedChat.
     */
    internal var pendingChat by this::selectedChat

    init {
        // The observers below use the given lifecycle as their owner, so they follow that
        // lifecycle rather than any view's.
        billingViewModel.setErrorListener(ChatResultListener(this))
        billingViewModel.inAppSkus.observe(LifecycleOwner { lifecycle }, SkuListObserver(this))
        billingViewModel.proVersion.observe(
            LifecycleOwner { lifecycle }, PurchaseStateObserver(
                this
            )
        )
    }

    override fun attachActivity(activity: Activity) {
        if (skuId.isNullOrBlank().not()) {
            viewInterface.showMessage(skuId!!)
        } else skuDetails?.let {
            billingViewModel.launchBilling(activity, it)
        } ?: viewInterface.showMessage("SKU is not found")
    }

    override val checkPoints: List<Pair<String, String>>
        get() = checkPointDataSource.getCheckPoints()

    override val chat: Category?
        get() = sticker

    override fun clearSelection() {
        if (isUnlocked()) return
        lifecycleScope.launch(coroutineDispatcher) {
            // The backup runs off the main thread and is reached only when isUnlocked() is false.
            ChatFirestoreSource.backup(
                userId,
                checkPointDataSource.getCheckPoint()
            )
        }
    }

    override fun dismiss() {
        // Order matters here. The answer lines are stamped now, awaitingAnswer is set, analytics
        // uses the previous last line together with the index, the answer is saved and revealed,
        // and then the next chat is shown. selectedChat is cleared last because showNextChat reads
        // its pid.
        lifecycleScope.launch(coroutineDispatcher) {
            val currentChat = selectedChat
            // With no selection the failure is recorded with the last pid, and the current history
            // is redrawn unchanged.
            if (currentChat == null) {
                FirebaseCrashlytics.getInstance().recordException(
                    Exception(
                        "selectedChatOption null. last chat id = ${
                            chatHistory.lastOrNull()?.pid
                        }"
                    ))
                withContext(Dispatchers.Main) {
                    viewInterface.showChatPerLine(chatHistory, friend)
                }
                return@launch
            }
            val newAnswer = buildNextChats(currentChat, Date().time)
            awaitingAnswer = true
            sendAnalytic(chatHistory.lastOrNull(), selectedChatIndex)
            dataSource.saveAnswer(albumId, selectedChatIndex)
            // Passing the full size marks the first recursion level of showChatPerLine as a fresh
            // batch.
            showChatPerLine(newAnswer, newAnswer.size)
            showNextChat(isUnlocked = true)

            selectedChat = null
            selectedChatIndex = -1
        }
    }

    override val friend: Friend
        get() = friendDataSource.getFriend(albumId)


    /**
     * -1 means no answer is chosen; dismiss resets it to -1 after use.
     */
    private var selectedChatIndex = -1

    override fun refresh() {
        if (friendDataSource.hasChat(albumId))
            viewInterface.onUpdate()
        else viewInterface.clearInput()

        viewInterface.showTitle(friend.status)
    }

    override fun reset() {
        // The alarm time is the last line's timestamp plus 1000 plus the delay. For example, a
        // timestamp of 10_000 and a delay of 60_000 give 71_000. Next-day chats take their delay
        // from the start-day tag, and other chats use their own delay, then the default, then 0.
        if (awaitingAnswer && !isUnlocked()) {
            lifecycleScope.launch(coroutineDispatcher) {
                val cycle = dataSource.getCurrentCycle()
                val lastChat = chatHistory.last()
                val newChat = dataSource.getChat(lastChat.pid)
                val delay = if (newChat != null && newChat.isNextDay()) {
                    notifDataSource.getDelay(newChat.findTag("start-day") ?: "")
                } else {
                    (newChat?.getDelay() ?: newChat?.getDefaultDelay()) ?: 0L
                }
                AlarmScheduler.scheduleAlarm(
                    newChat?.pid,
                    cycle, lastChat.timestamp + 1000 + delay
                )
            }
        }
    }

    /** Restarts the story at the chat tagged "load-<count>", the chosen checkpoint. */
    override fun setCount(count: Int) {
        lifecycleScope.launch(coroutineDispatcher) {
            restartChatCoroutine(this@ChatDetailPresenter, count)
        }
    }

    /**
     * The unlock runs in a launched coroutine, so onUpdate and showTitle run before it finishes.
     * Card 0 is unlocked locally only if it is locked, but it is sent to Firestore either way.
     */
    override fun setEnabledState(state: Boolean) {
        friendDataSource.setSelected(albumId, state)
        if (state) {
            lifecycleScope.launch(coroutineDispatcher) {
                albumSource.getCard(0)?.apply {
                    if (locked) {
                        albumSource.unlockAlbum(this)
                    }
                    AlbumFirestoreSource.unlockAlbum(this)
                } ?: return@launch
            }
            viewInterface.onUpdate()
        }
        viewInterface.showTitle(friend.status)
    }

    override fun setPosition(index: Int) {
        lifecycleScope.launch(coroutineDispatcher) {
            // The selection is set only for this call so that showNextChat uses this chat. active
            // = false skips saving. A null result falls back to currentIndex.
            selectedChat = dataSource.getChat(index)
            dataSource.getChatList(albumId)
            showNextChat(active = false)
            selectedChat = null
        }
    }

    override fun hideLoading() {
        lifecycleScope.launch(coroutineDispatcher) {
            val history = dataSource.getInitialChats(albumId, userId)
            // && binds tighter than ||. With autoAdvance false and currentIndex 1, history is
            // replayed unless album 0 has no stored messages. A currentIndex of 5 always resets
            // the statuses and starts fresh with record = true.
            val isSyncRequired = history.isEmpty() && albumId == 0
            if (autoAdvance || currentIndex <= 1 && !isSyncRequired) {
                showHistoryChat(history)

                return@launch
            }

            statusSource.resetStatuses()
            statusSource.saveFirstStatus()

            showNextChat(record = true)
        }
    }

    override fun updateChat(chat: Chat, index: Int) {
        selectedChat = chat
        selectedChatIndex = index
    }

    /**
     * A duplicate returns before the redraw. Otherwise the whole list is re-rendered on Main.
     */
    private suspend fun addChat(lastChatItem: Chat) {
        if (chatHistory.any {
                it.pid == lastChatItem.pid
                        && it.type == lastChatItem.type
                        && it.name == lastChatItem.name
            }
        ) return
        chatHistory.add(lastChatItem)

        withContext(Dispatchers.Main) {
            viewInterface.showChatPerLine(chatHistory, friend)
        }
    }

    private suspend fun checkChatEnding(
        chatItem: Chat
    ) {
        // A chat with links takes precedence over go-to and END. Typing bubbles are dropped on
        // Main before the list and its ending state are redrawn.
        if (!chatItem.links.isNullOrEmpty()) {
            withContext(Dispatchers.Main) {
                // drop the typing bubble before showing the ending
                chatHistory.removeAll { it.type == 4 }
                viewInterface.showChatPerLine(chatHistory, friend)
                viewInterface.updateChatState(chatHistory.last(), isChatEnding)
            }
            return
        }
        // A go-to sets an alarm only when the target id has no chats in the current cycle. The
        // alarm's delay comes from the tag's key.
        if (chatItem.findTag("go-to") != null) {
            val key = chatItem.findTag("go-to") ?: ""
            val groupDelay = moveChatDataSource.getDelay(key)
            val index = moveChatDataSource.getChatId(key)
            val cycle = dataSource.getCurrentCycle()
            if (index == null) return
            val items = dataSource.getChatsFor(index, cycle)
            if (items.isEmpty()) setOpenChatAlarm(index, groupDelay)
            return
        }
        // An unknown END key returns before anything is shown. Album 0 also gets a type 5 line.
        if (chatItem.findTag("END") != null) {
            val key = chatItem.findTag("END") ?: ""
            val achievement = achievementSource.getAchievement(key) ?: return
            sticker = achievement

            if (!isUnlocked()) {
                achievementSource.unlockAchievement(achievement)
                AchievementFirestoreSource.saveAchievement(albumId, achievement)
            }
            if (albumId == 0) addChat(Chat(userId = chatItem.userId, type = 5))

            withContext(Dispatchers.Main) {
                viewInterface.showChannel(achievement)
            }
        }
    }

    private suspend fun checkChatSticker(
        chat: Chat
    ) {
        // Works like the END branch, but the result is shown as a toast, and a missing achievement
        // is silently ignored.
        if (chat.findTag("sticker") == null) return
        val code = chat.findTag("sticker") ?: ""
        val achievement =
            achievementSource.getAchievement(code) ?: return
        sticker = achievement
        if (!isUnlocked()) {
            achievementSource.unlockAchievement(achievement)
            AchievementFirestoreSource.saveAchievement(albumId, achievement)
        }

        withContext(Dispatchers.Main) {
            viewInterface.showToast(achievement.title)
        }
    }

    private suspend fun checkChatUnlock(
        newChat: Chat,
        active: Boolean
    ) {
        // A code missing from unlockKeys becomes -1 before getCard. The Firestore and status
        // unlocks run even for albums that are already unlocked.
        if (newChat.findTag("unlock-album") != null) {
            val code = newChat.findTag("unlock-album") ?: ""
            val albumIndex = albumSource.unlockKeys.value[code] ?: -1
            val album = albumSource.getCard(albumIndex)
            album?.apply {
                if (locked) {
                    albumSource.unlockAlbum(this)
                    if (active) {
                        pendingMessage = this.title
                    }
                }
                AlbumFirestoreSource.unlockAlbum(this)

                statusSource.unlockAlbums(code, newChat.userId, images)
            }
        }
        if (newChat.findTag("update-status") != null) {
            val code = newChat.findTag("update-status") ?: ""

            statusSource.updateStatusTexts(code, newChat.userId)
        }
        if (newChat.findTag("save") != null) {
            // Only the text before the first "-" is parsed. "3-intro" saves 3, and a non-numeric
            // value saves 0.
            val index =
                newChat.findTag("save")?.substringBefore("-")
                    ?.toIntOrNull() ?: 0
            checkPointDataSource.saveCheckPoint(index)
        }
    }

    private suspend fun checkUnansweredChatTimeout() {
        // Applies only when the last line is non-plain and its chat belongs to this album.
        val lastChatItem = chatHistory.lastOrNull()
        if (lastChatItem == null) return

        if (lastChatItem.isPlainType()) return

        val chat =
            dataSource.getChat(chatHistory.last().pid)
        chat?.timestamp = Date().time
        if (chat == null) return
        
        if (chat.userId != albumId) return
        
        val hourDelay =
            if (chat.isNextDay()) notifDataSource.getDelay(chat.findTag("start-day") ?: "")
            else (chat.getDelay() ?: chat.getDefaultDelay()) ?: 0L
        // If the elapsed time exceeds the chat's delay, the chat is split at the current time and
        // appended. For example, a 3_600_000 ms delay with a last line two hours old appends the
        // lines.
        val timeDelay = Date().time - chatHistory.last().timestamp
        if (timeDelay > hourDelay) {
            val newDelay = chat.splitIntoChats(chat.timestamp)
            chatHistory.addAll(newDelay)
            dataSource.saveChat(chat, true)
        }
    }

    private fun buildNextChats(
        chatItem: Chat,
        timestamp: Long
    ): List<Chat> {
        // The answer becomes a type 1 chat carrying the chosen option's pid and name. Live answers
        // and rebuilt history are both stamped with the given time.
        val newAnswer = Chat()
        newAnswer.pid = chatItem.pid
        newAnswer.setName(chatItem.name)
        newAnswer.timestamp = timestamp
        newAnswer.type = 1
        return newAnswer.splitIntoChats(timestamp)
    }

    private val lifecycleScope: CoroutineScope
        get() = lifecycle.coroutineScope

    private fun isUnlocked(): Boolean {
        return userId != -1
    }

    private suspend fun sendAnalytic(
        chatItem: Chat?,
        index: Int
    ) {
        // Logs only chats tagged "catat" that have a stored answer. For example, pid 42 with index
        // 1 logs the event "chat_42" with answer "1".
        if (chatItem == null || chatItem.findTag("catat") == null) return
        val hasAnswer = dataSource.hasAnswer(chatItem.pid)
        if (hasAnswer) {
            firebaseAnalytics.logEvent(
                "chat_" + chatItem.pid,
                bundleOf("answer" to index.toString())
            )
        }
    }

    private suspend fun setOpenChatAlarm(
        index: Int,
        timestamp: Long
    ) {
        val cycle = dataSource.getCurrentCycle()
        val chatItem =
            chatHistory.last()
        // The second parameter is a delay added to the last line's time plus 1000 ms.
        val time = chatItem.timestamp + 1000L + timestamp

        AlarmScheduler.scheduleAlarm(index, cycle, time)
    }

    private suspend fun showChatPerLine(
        newChat: List<Chat>,
        inputValue: Int
    ) {
        // inputValue is the original batch size, so this is true only on the first call. For a
        // first line that is not plain, that gives 500 ms. Later non-plain lines wait 1000 ms.
        // Plain lines wait 1000 ms, show a typing bubble, then wait 2000 ms.
        val isUnlocked = newChat.size == inputValue
        val isSelected = newChat.firstOrNull()?.isPlainType() == true
        val isAd = newChat.isEmpty()
        val isAdvance = isUnlocked && isSelected.not()
        val delayTime =
            if (chatHistory.isEmpty() || isAdvance) 500L else if (isAd || !isSelected) 1000L else 2000L

        if (isSelected) {
            if (isUnlocked) {
                awaitingAnswer = false
                checkChatUnlock(newChat.first(), true)
            }
            delay(1000L)
            // typing bubble
            addChat(Chat(type = 4))
        }

        delay(delayTime)

        // Each line replaces any typing bubble before the rest of the list recurses.
        if (newChat.isNotEmpty()) {
            chatHistory.removeAll { it.type == 4 }
            addChat(newChat.first())
            showChatPerLine(newChat.drop(1), inputValue)
            return
        }
        // The post-batch checks run only when the final line is plain.
        if (chatHistory.isEmpty()) {
            return
        } else if (chatHistory.last().isPlainType().not()) {
            return
        }

        withContext(Dispatchers.Main) {
            showPendingMessageCoroutine(this@ChatDetailPresenter)
        }
        checkChatEnding(chatHistory.last())
        checkChatSticker(chatHistory.last())

        if (chatHistory.last().findTag("start-lagu-ending") != null) {
            withContext(Dispatchers.Main) {
                checkChatSongCoroutine(this@ChatDetailPresenter)
            }
        }
    }

    private suspend fun showHistoryChat(
        react: List<Message>
    ) {
        // Each message is rebuilt at its stored date. Its answer, if there is one, is rebuilt from
        // links at answerDate.
        react.forEach {
            val result =
                dataSource.getChat(
                    it.chatId
                )
            val answer = result?.splitIntoChats(it.date) ?: listOf()
            chatHistory.addAll(answer)

            // An answer of -1 means no recorded answer. Otherwise it indexes the chat's links to
            // rebuild the chosen reply at the time it was answered.
            if (it.answer > -1) {
                val nextHistory =
                    result?.links?.getOrNull(it.answer)
                nextHistory?.let { record ->
                    chatHistory.addAll(
                        buildNextChats(
                            record,
                            it.answerDate
                        )
                    )
                }
            }
        }

        checkUnansweredChatTimeout()

        withContext(Dispatchers.Main) {
            viewInterface.showChatPerLine(chatHistory, friend)
        }

        // When isUnlocked() is true, the album 0 marker is added and the unlock and ending checks
        // are skipped. The marker takes the last line's userId, or albumId when there is no line.
        if (isUnlocked()) {
            if (albumId == 0) addChat(
                Chat(
                    userId = chatHistory.lastOrNull()?.userId ?: albumId,
                    type = 5
                )
            )
            return
        }

        dataSource.getChatList(albumId)
        val last = chatHistory.lastOrNull() ?: return
        // active = false here, so a replayed unlock never sets pendingMessage.
        checkChatUnlock(last, false)
        checkChatEnding(last)
    }

    internal suspend fun showNextChat(
        active: Boolean = true,
        isUnlocked: Boolean = false,
        record: Boolean = false,
        setDelay: Boolean = true
    ) {
        val chatInstance = selectedChat?.pid ?: currentIndex
        val chat = dataSource.getChat(
            chatInstance
        )
        if (chat == null) {
            withContext(Dispatchers.Main) { showErrorNoChatCoroutine(this@ChatDetailPresenter) }
            return
        }

        chat.timestamp = Date().time
        // After an answer, a next-day chat schedules its alarm through reset() and stops.
        // awaitingAnswer is cleared after reset() because reset() needs it to be true.
        if (isUnlocked && chat.isNextDay()) {
            reset()
            awaitingAnswer = false
            return
        }
        if (setDelay) delay(chat.getDelay() ?: chat.getDefaultDelay() ?: 0L)
        // After the wait, a selection that changed or was cleared abandons this call unless the
        // chat came from currentIndex.
        if (selectedChat == null || chatInstance != selectedChat?.pid) {
            if (chatInstance != currentIndex) return
        }

        if (active) dataSource.saveChat(chat, true, record)
        val newAnswer = chat.splitIntoChats(Date().time)
        showChatPerLine(newAnswer, newAnswer.size)
    }
}
