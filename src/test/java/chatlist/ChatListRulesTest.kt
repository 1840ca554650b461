/*
 * Tests the chat list's preview and unread rules and its sync from a Firestore backup, using the
 * app's ChatDataSource and DAOs under Robolectric. Before each test, chat 1 is loaded with the
 * main looper running, stored messages are cleared and contacts 0 and 1 are deselected, giving a
 * new-game state. Previews are destructured in order as kana then luna. Unread counts depend on
 * isRead and the cycle, and saving with record = true starts a new cycle. Sync runs syncLastChat
 * on GlobalScope, and awaitMain pumps the main looper until it ends.
 */
package chatlist

import android.os.Looper
import app.chat.datasource.ChatDataSource
import app.chat.datasource.ContactSourceImpl
import app.chat.model.Message
import app.core.data.AuthManager
import com.google.firebase.firestore.FirebaseFirestore
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The chat list's unread rule and its refresh from the cloud backup. */
@RunWith(RobolectricTestRunner::class)
class ChatListRulesTest {
    /**
     * A getter: each access builds a new ChatDataSource rather than sharing one instance.
     */
    private val source get() = ChatDataSource()

    @Before
    fun newGame() {
        // awaitMain repeats getChat(1) and idles the main looper between tries until it returns
        // non-null.
        awaitMain { runBlocking { source.getChat(1) } }
        runBlocking { source.messageDao.deleteAll() }
        ContactSourceImpl.setSelected(0, false)
        ContactSourceImpl.setSelected(1, false)
    }

    @Test
    fun newGameShowsTheOpeningLineUnreadOnlyForTheFriendWhoOpensTheStory() = runBlocking {
        val (kana, luna) = ChatListPresenter.loadChatPreviews()
        assertEquals("You texted me last night.", kana.chatText.toString())
        // A new game has exactly one unread line, for the contact who opens the story; the other
        // preview has empty text and 0 unread.
        assertEquals(1, kana.unreadCount)
        assertEquals("", luna.chatText.toString())
        assertEquals(0, luna.unreadCount)
        assertTrue(ChatListPresenter.hasUnread())
    }

    @Test
    fun unreadCountsOnlyUnreadLinesOfTheCurrentCycle() = runBlocking {
        val data = source
        data.saveChat(data.getChat(3001)!!, isRead = false)                // Luna, cycle 1, unread
        data.saveChat(data.getChat(1)!!, isRead = true)                    // Kana, cycle 1, read
        // Declared var so luna can be reassigned after the restart below.
        var (kana, luna) = ChatListPresenter.loadChatPreviews()
        assertEquals(0, kana.unreadCount)
        assertEquals("She talks about you a lot.", luna.chatText.toString())
        assertEquals(1, luna.unreadCount)

        // Luna's unread line belongs to cycle 1, so after this save it stops counting and nothing
        // is unread.
        data.saveChat(data.getChat(1)!!, isRead = true, record = true)     // restart: cycle 2
        luna = ChatListPresenter.loadChatPreviews()[1]
        assertEquals(0, luna.unreadCount)
        assertFalse(ChatListPresenter.hasUnread())
    }

    @Test
    fun syncCopiesTheCloudBackupOnlyWhenItIsNewerThanLocalHistory() {
        // Signs in anonymously so the backup document is keyed by the current user's uid.
        AuthManager.auth.signInAnonymously()
        val uid = AuthManager.getCurrentUser()!!.uid
        // The single backed-up line, for userId 1 in cycle 1 with chat 3001, stored in its
        // toString form.
        val cloud = Message(userId = 1, seq = 0, cycle = 1, date = 5_000L, chatId = 3001)
        fun backup(lastUpdate: Long) = FirebaseFirestore.getInstance().collection("lastChat").document(uid)
            .set(mapOf("lastUpdate" to lastUpdate, "checkPoint" to 0, "lastChats" to listOf(cloud.toString())))
        // The local history's newest chat gets timestamp 10_000, the value each backup's
        // lastUpdate is weighed against below.
        runBlocking { source.saveChat(source.getChat(1)!!.apply { timestamp = 10_000L }, isRead = true) }

        // 9_000 < 10_000, so the backup is older and local history must stay without userId 1
        // lines.
        backup(lastUpdate = 9_000L)
        val view = RecordingView()
        sync(ChatListPresenter(view, GlobalScope))
        // The view still goes through loading, content and chats in that order even when nothing
        // is copied.
        assertEquals(listOf("loading", "content", "chats"), view.calls)
        assertEquals(0, runBlocking { source.fetchChats(1) }.count { it.userId == 1 })

        // 20_000 > 10_000, so the backup is newer and its one userId 1 line is copied in.
        backup(lastUpdate = 20_000L)
        sync(ChatListPresenter(RecordingView(), GlobalScope))
        assertEquals(1, runBlocking { source.fetchChats(1) }.count { it.userId == 1 })
        // Signs out so later tests start with no current user.
        AuthManager.auth.signOut()
    }

    private fun sync(presenter: ChatListPresenter) {
        var done = false
        // done is set from a background coroutine and polled on the test thread; once it is set,
        // the presenter must have recorded a refresh time.
        GlobalScope.launch { syncLastChat(presenter); done = true }
        awaitMain { done.takeIf { it } }
        assertTrue(presenter.lastRefreshTime > 0)
    }

    /**
     * Records only call names, in order, so a test can check the sequence.
     */
    private class RecordingView : ChatListView {
        val calls = mutableListOf<String>()
        override fun showLoading() { calls += "loading" }
        override fun showContent() { calls += "content" }
        override fun showChats(chats: List<ChatPreview>) { calls += "chats" }
    }
}

/** Runs the main looper until [block] gives a value (background work posts back to it). */
fun <T> awaitMain(block: () -> T?): T {
    // Gives up after 30 seconds, with check throwing IllegalStateException("timed out").
    val end = System.currentTimeMillis() + 30_000
    while (true) {
        shadowOf(Looper.getMainLooper()).idle()
        // Returns the first non-null value. A null result means "keep waiting", so a block whose
        // real answer is null only ends at the timeout.
        block()?.let { return it }
        check(System.currentTimeMillis() < end) { "timed out" }
        // A short pause lets background threads progress between looper idles.
        Thread.sleep(20)
    }
}
