/*
 * Runs ChatDetailActivity for user 0 against the seeded chat database. play() advances the main
 * looper in 250 ms steps until a condition holds. reach() writes a chat history through
 * ChatDataSource before the screen opens, so each test starts at a chosen point in the story. The
 * screen posts its typing rows, lines and reply buttons on the looper clock, and the tests read
 * the displayed rows from the Epoxy adapter's models. After each test, every opened activity is
 * destroyed, the database is closed and ChatDatabase's INSTANCE field is cleared by reflection, so
 * the next test does not reuse the closed database.
 */
package com.ralvedex.salahsambung2.chatdetail

import android.app.Application
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.os.Looper
import android.os.SystemClock
import android.view.View
import android.widget.Button
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.DialogFragment
import app.achievement.sheet.AchievementDetailSheet
import app.chat.AchievementRepository
import app.chat.AppGlobals
import app.chat.ChatPrefs
import app.chat.datasource.AlbumDataSource
import app.chat.datasource.ChatDataSource
import app.chat.datasource.ContactSourceImpl
import app.chat.datasource.StatusRepository
import app.chat.detail.AddFriendDialog
import app.chat.detail.CheckPointDialog
import app.chat.items.ChapterTextModel_
import app.chat.items.ChatFriendImageModel_
import app.chat.items.ChatLoadingModel_
import app.chat.items.ChatTextItem
import app.chat.items.RestartOptionModel
import app.chat.items.TimeStampItem
import app.notification.alarm.AlarmScheduler
import app.prefs.UserPrefs
import app.ui.upgrade.UpgradeBottomSheet
import com.airbnb.epoxy.EpoxyControllerAdapter
import com.airbnb.epoxy.EpoxyModel
import com.airbnb.epoxy.EpoxyRecyclerView
import com.ralvedex.lib_chat.ChatDatabase
import com.ralvedex.salahsambung2.R
import com.ralvedex.salahsambung2.home.HomeActivity
import com.ralvedex.salahsambung2.notification.ChatNotificationReceiver
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowToast
import java.time.Duration
import java.util.Date

/** The chat story screen on the seeded story, its lines paced on the main looper's clock. */
@RunWith(RobolectricTestRunner::class)
class ChatDetailActivityTest {
    private val app: Application = RuntimeEnvironment.getApplication()
    private val chats = ChatDataSource()
    /**
     * Controllers of the activities opened so far, kept so that close() can destroy them. A test
     * that destroys one itself removes it from this list first.
     */
    private val opened = mutableListOf<ActivityController<ChatDetailActivity>>()

    @Before
    fun seeded() {
        // Waits until chat 4003 can be read, then clears contact 0's selected state and any stored
        // notification id so that no test inherits them.
        play { runBlocking { chats.getChat(4003) } != null }
        ContactSourceImpl.setSelected(0, false)
        UserPrefs.chatNotifId.remove()
    }

    @After
    fun close() {
        // The activities are destroyed first, while the database is still open.
        opened.forEach { it.pause().stop().destroy() }
        AppGlobals.database.close()
        ChatDatabase::class.java.getDeclaredField("INSTANCE").apply { isAccessible = true }.set(null, null)
    }

    /**
     * Runs the main looper 250 ms at a time (letting database threads answer) until [done], for
     * at most 60 s of wall time.
     */
    private fun play(done: () -> Boolean) {
        // The limit is wall time, not looper time. Each pass moves the looper 250 ms and sleeps 5
        // ms so that database threads can answer. The final assert checks done() once more, so a
        // condition met on the last pass still passes.
        val end = System.currentTimeMillis() + 60_000
        while (System.currentTimeMillis() < end) {
            if (done()) return
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250))
            Thread.sleep(5)
        }
        assertTrue("not reached", done())
    }

    /** Kana's history: each chat reached, with the index of the reply picked (null = none). */
    private fun reach(vararg steps: Pair<Int, Int?>) = runBlocking {
        // Pairs are applied in the given order. For example, reach(1 to 0, 2 to null) saves chat 1
        // with reply index 0 for user 0, then saves chat 2 with no reply yet.
        steps.forEach { (pid, answer) ->
            chats.saveChat(chats.getChat(pid)!!, true)
            if (answer != null) chats.saveAnswer(0, answer)
        }
    }

    private fun open(historyCycle: Int = -1): ChatDetailActivity {
        // A history cycle of -1 opens the live chat. Any other value opens that cycle's replay, as
        // the history test does with 1.
        val intent = Intent(app, ChatDetailActivity::class.java).putExtra("extra_user_id", 0)
            .putExtra("extra_history_cycle", historyCycle)
        return Robolectric.buildActivity(ChatDetailActivity::class.java, intent).also { opened += it }
            .setup().get().apply {
                // live rows are read from the adapter's models; unbound, the typing dots do not
                // animate (Robolectric steps view animations frame by frame)
                if (historyCycle == -1) findViewById<View>(R.id.recyclerView).visibility = View.GONE
            }
    }

    /**
     * Returns an empty list while no Epoxy adapter is attached yet.
     */
    private fun ChatDetailActivity.rows(): List<EpoxyModel<*>> =
        (findViewById<EpoxyRecyclerView>(R.id.recyclerView).adapter as? EpoxyControllerAdapter)
            ?.copyOfModels.orEmpty()

    /**
     * Returns the text of each chat line and timestamp in display order. Other rows, such as
     * typing, images and chapters, are dropped.
     */
    private fun ChatDetailActivity.texts() =
        rows().mapNotNull { (it as? ChatTextItem)?.text ?: (it as? TimeStampItem)?.text }

    private fun ChatDetailActivity.reply(text: String) {
        // Waits for a reply button with exactly this text, checks it, and presses send. If the
        // option never appears, the test fails in play().
        play { btnOptions.any { it.text == text } }
        btnOptions.first { it.text == text }.isChecked = true
        findViewById<Button>(R.id.btnSend).performClick()
    }

    private inline fun <reified T : DialogFragment> ChatDetailActivity.dialog(): T {
        // T is reified so that the fragment type check works at runtime. The first matching
        // fragment is returned.
        play { supportFragmentManager.fragments.any { it is T } }
        return supportFragmentManager.fragments.first { it is T } as T
    }

    private fun ChatDetailActivity.reachEnding(): AchievementDetailSheet {
        // Both callers first reach chat 1 with reply 0 and then chat 2. From there this reply ends
        // the story, and the screen shows an AchievementDetailSheet.
        reply("Block me then.")
        return dialog()
    }

    @Test
    fun newPlayerSeesLinesAfterTypingAndTheirDelaysThenSendsAReply() {
        // Uptime is the clock that idleFor advances, so the differences below measure the screen's
        // own delays, not wall time.
        val start = SystemClock.uptimeMillis()
        val a = open()
        play { a.rows().any { it is ChatLoadingModel_ } }
        // No line is shown while the typing row is up.
        assertTrue(a.texts().isEmpty())
        play { a.texts().isNotEmpty() }
        // the typing bubble shows for 1 s, then the first line comes 500 ms later
        assertTrue(SystemClock.uptimeMillis() - start >= 1500)
        play { a.btnOptions.size == 2 }
        assertEquals(listOf("Hey... who is this?", "You texted me last night."), a.texts())

        // 500 + 1000 + 2000 + 1000 + 2000 gives 6500 ms. This is a lower bound, because play() can
        // overshoot each wait by up to one 250 ms step.
        val sent = SystemClock.uptimeMillis()
        a.reply("It's me, don't you remember?")
        play { a.texts().contains("It's me, don't you remember?") }
        play { a.texts().contains("Remember? I don't even know you.") }
        // the answer (500 ms + 1 s), the chat's own "delay-2s", then typing (1 s) and its 2 s step
        assertTrue(SystemClock.uptimeMillis() - sent >= 6500)
        play { a.btnOptions.map { it.text } == listOf("Yes, let's talk.", "No.") }
        // its "sticker-deep-conversation" tag unlocked achievement 4
        play { runBlocking { AchievementRepository().findById(4) }?.isCycleUnset() == false }
    }

    @Test
    fun closingTheChatWhileItsLinesLoadRaisesNothing() {
        // a cancelled query's failure reaches the main thread's handler, not the test
        val main = Thread.currentThread()
        val handler = main.uncaughtExceptionHandler
        val raised = mutableListOf<Throwable>()
        main.setUncaughtExceptionHandler { _, e -> raised += e }
        try {
            // Each screen is destroyed right after setup, while its first queries may still be
            // running. The screen is removed from opened so that close() does not destroy it
            // twice. The previous handler is restored in finally even if a run throws.
            repeat(3) {
                open()
                opened.removeAt(opened.lastIndex).pause().stop().destroy()
            }
        } finally {
            main.uncaughtExceptionHandler = handler
        }
        assertTrue(raised.toString(), raised.isEmpty())
    }

    @Test
    fun addingTheFriendShowsTheNameAndUnlocksTheFirstAlbum() {
        // Chat 1 is reached with no reply, which makes the add-friend button appear. Confirming in
        // the dialog hides the button, sets the toolbar title, marks contact 0 as selected and
        // unlocks album card 0.
        reach(1 to null)
        val a = open()
        val add = a.findViewById<Button>(R.id.btnAddFriend)
        play { add.visibility == View.VISIBLE }
        add.performClick()
        a.dialog<AddFriendDialog>().requireView().findViewById<Button>(R.id.btnAddFriend).performClick()
        play { add.visibility == View.GONE }
        assertEquals("Kana", a.findViewById<Toolbar>(R.id.toolbar).title)
        assertTrue(ContactSourceImpl.isSelected(0))
        play { runBlocking { AlbumDataSource().getCard(0) }?.locked == false }
    }

    @Test
    fun storyTagsUnlockAnAlbumAStatusAndASavePoint() {
        reach(1 to 0, 2 to null)
        val a = open()
        // This reply plays lines that show a friend image, unlock album card 1, add the status
        // with id update-status-1-1 for user 0, and raise the farthest check point to at least 1.
        // The toast names the unlocked album.
        a.reply("Fine, let's start over.")
        play { a.texts().contains("This is my new room.") }
        assertTrue(a.rows().any { it is ChatFriendImageModel_ })
        val album = runBlocking { AlbumDataSource().getCard(1) }!!
        assertFalse(album.locked)
        val statuses = runBlocking { StatusRepository().statusDao.getByUser(0) }
        assertTrue(statuses.any { it.id == "update-status-1-1" })
        assertTrue(ChatPrefs.farthestCheckPointPref.value.get() >= 1)
        play { ShadowToast.getTextOfLatestToast() == app.getString(R.string.chat_album_unlocked, album.title) }
    }

    @Test
    fun aProOptionOpensTheUpgradeSheetWhoseUpgradeReachesBilling() {
        // Chat 4001 offers two options. The first is shown with the locked label, and checking it
        // opens the upgrade sheet and unchecks the option again.
        reach(4001 to null)
        val a = open()
        play { a.btnOptions.size == 2 }
        val pro = a.btnOptions[0]
        assertEquals(app.getString(R.string.chat_option_locked, "Always."), pro.text)
        pro.isChecked = true
        val sheet = a.dialog<UpgradeBottomSheet>()
        assertFalse(pro.isChecked)
        sheet.requireView().findViewById<Button>(R.id.btnUpgrade).performClick()
        // the presenter answers the acknowledged sheet through billing, which reports back
        play { ShadowToast.getLatestToast() != null }
    }

    /** The alarm set for [chatId], read back from the scheduler's alarm manager. */
    private fun alarmFor(chatId: Int) = shadowOf(AlarmScheduler.getAlarmManager()!!).scheduledAlarms
        .firstOrNull { shadowOf(it.operation).savedIntent.getIntExtra("chat_id", -1) == chatId }

    @Test
    fun aNextDayLineIsAnAlarmWhoseBroadcastNotifiesAndReachesTheOpenScreen() {
        // After this reply, chat 6 gets an alarm more than an hour ahead instead of showing its
        // line now. Passing the alarm's own intent to the receiver posts notification 1, adds the
        // next day's lines to the open screen and resets chatNotifId to -1.
        reach(1 to 0, 2 to 0, 4 to null)
        val a = open()
        a.reply("Nice room! Talk tomorrow?")
        play { alarmFor(6) != null }
        // "start-day-2" waits for the next morning
        assertTrue(alarmFor(6)!!.triggerAtTime > Date().time + 3_600_000)
        assertFalse(a.texts().contains("Good morning!"))

        ChatNotificationReceiver().onReceive(app, shadowOf(alarmFor(6)!!.operation).savedIntent)
        val notifications = app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        play { shadowOf(notifications).getNotification(1) != null }
        play { a.texts().contains("I landed in Indonesia today.") }
        assertEquals(-1, UserPrefs.chatNotifId.get())
    }

    @Test
    fun aStaleAlarmDoesNotBlockTheNextAlarmOfItsChat() {
        // A broadcast for chat 11 with cycle 99 still clears the stored id to -1. A new alarm for
        // chat 11 is then scheduled at exactly the requested time.
        UserPrefs.chatNotifId.set(11)
        ChatNotificationReceiver().onReceive(app, Intent().putExtra("chat_id", 11).putExtra("chat_cycle", 99))
        play { UserPrefs.chatNotifId.get() == -1 }
        val at = Date().time + 123_000
        AlarmScheduler.scheduleAlarm(11, 1, at)
        assertEquals(at, alarmFor(11)?.triggerAtTime)
    }

    @Test
    fun anEndingShowsTheGameOverSheetWhoseBackGoesHome() {
        reach(1 to 0, 2 to null)
        val a = open()
        // The ending sheet is of type game_over and achievement 0 gets its cycle. Its back button
        // starts home with exactly the new-task and clear-task flags, because the flags are
        // compared whole.
        val sheet = a.reachEnding()
        assertEquals("game_over", sheet.requireArguments().getString("key_sheet_type"))
        assertFalse(runBlocking { AchievementRepository().findById(0) }!!.isCycleUnset())
        play { a.rows().lastOrNull() is ChapterTextModel_ }
        sheet.requireView().findViewById<Button>(R.id.btnBack).performClick()
        play { shadowOf(a).peekNextStartedActivity() != null }
        val home = shadowOf(a).nextStartedActivity
        assertEquals(HomeActivity::class.java.name, home.component!!.className)
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK, home.flags)
    }

    @Test
    fun restartResumesAtTheChosenCheckPointInANewCycle() {
        // With the farthest check point at 2, the dialog lists three rows. Picking the third and
        // restarting begins cycle 2, whose first line is "Thanks :)" and whose only initial chat
        // is chat 8, and the earlier ending's line is gone.
        ChatPrefs.farthestCheckPointPref.value.set(2)
        reach(1 to 0, 2 to null)
        val a = open()
        a.reachEnding().requireView().findViewById<Button>(R.id.btnRestart).performClick()
        val points = a.dialog<CheckPointDialog>()
        val list = points.requireView().findViewById<EpoxyRecyclerView>(R.id.recyclerView)
        val rows = (list.adapter as EpoxyControllerAdapter).copyOfModels
        assertEquals(3, rows.size)
        (rows[2] as RestartOptionModel).clickListener!!.onClick(list)
        points.requireView().findViewById<Button>(R.id.btnRestart).performClick()
        play { a.texts().firstOrNull() == "Thanks :)" }
        assertFalse(a.texts().contains("Whatever. Bye."))
        assertEquals(2, runBlocking { chats.getCurrentCycle() })
        assertEquals(listOf(8), runBlocking { chats.getInitialChats(0, -1) }.map { it.chatId })
    }

    @Test
    fun historyReplayShowsTheEndingsChatReadOnly() {
        reach(1 to 0, 2 to 1, 5 to null)
        // Cycle 1, reached through chats 1, 2 and 5, is replayed as this fixed list of lines. The
        // options group and the add-friend button are hidden, and no achievement sheet is shown.
        // Here the recycler stays visible, so the test also waits for bound children.
        val a = open(historyCycle = 1)
        play { a.rows().lastOrNull() is ChapterTextModel_ }
        play { a.findViewById<EpoxyRecyclerView>(R.id.recyclerView).childCount > 0 }
        assertEquals(
            listOf("Hey... who is this?", "You texted me last night.", "Sorry, wrong number.",
                "Wrong number? Then why do you have my photo?", "Tell me who you are or I'm blocking you.",
                "Block me then.", "Whatever. Bye.", "(Kana blocked you)"),
            a.texts()
        )
        assertEquals(View.GONE, a.findViewById<View>(R.id.groupOptions).visibility)
        assertEquals(View.GONE, a.findViewById<View>(R.id.btnAddFriend).visibility)
        assertNull(a.supportFragmentManager.fragments.firstOrNull { it is AchievementDetailSheet })
    }
}
