/*
 * Robolectric tests of the achievement grid in two hosts, the home screen's pager tab and
 * AchievementActivity, with two helpers that other test files import. seededAchievements waits for
 * the ten seeded rows, resets them and marks the chosen ids as unlocked. tile scrolls the grid
 * until a position is bound and returns that tile's clickable container. Each test seeds, builds
 * its activity and waits for the grid to fill. It then checks that a locked tile shows
 * AcknowledgementDialog without starting anything, and that an unlocked one opens the detail
 * screen or sheet.
 */
package app.achievement

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import app.achievement.list.AchievementFragment
import app.achievement.sheet.AchievementDetailSheet
import app.acknowledgement.AcknowledgementDialog
import app.album.settleUntil
import app.chat.AchievementRepository
import app.chat.model.Category
import app.chat.model.Message
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.firestore.ktx.firestore
import com.google.firebase.ktx.Firebase
import com.ralvedex.salahsambung2.R
import com.ralvedex.salahsambung2.achievement.AchievementActivity
import com.ralvedex.salahsambung2.achievementdetail.AchievementDetailActivity
import com.ralvedex.salahsambung2.chatdetail.ChatDetailActivity
import com.ralvedex.salahsambung2.home.HomeActivity
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The seeded achievements (10), every one locked except [unlocked], which ended in cycle 1. */
fun seededAchievements(vararg unlocked: Int): List<Category> {
    val repository = AchievementRepository()
    // runBlocking sits inside the lambda because settleUntil takes a plain Boolean check; waiting
    // for all 10 rows keeps the reset below from racing the seeding.
    settleUntil { runBlocking { repository.getAll().size } == 10 }
    return runBlocking {
        // Clears unlocks left by earlier tests, so only the ids passed here end up unlocked.
        repository.resetAchievement()
        // An id with no row throws at !!. Timestamp 1 is older than the 5000 that the sync tests
        // store in the cloud.
        unlocked.forEach { id ->
            repository.update(repository.findById(id)!!.apply { chatHistoryCycle = 1; lastUpdateTimestamp = 1 })
        }
        // Read back after the writes, so the returned list shows the unlocks.
        repository.getAll()
    }
}

/** The sticker tile at [position] of the grid, scrolled into view. */
fun RecyclerView.tile(position: Int): View {
    // Off-screen positions have no view holder, so the grid is scrolled first.
    scrollToPosition(position)
    settleUntil { findViewHolderForAdapterPosition(position) != null }
    // container is the view the tests click and whose background they check.
    return findViewHolderForAdapterPosition(position)!!.itemView.findViewById(R.id.container)
}

@RunWith(RobolectricTestRunner::class)
class AchievementScreensTest {

    @Test
    fun homeTabTakesInACloudUnlockShowsTheLockedNoticeAndOpensAnUnlockedSticker() {
        seededAchievements()
        // The task's result is read at once, without awaiting it.
        val user = FirebaseAuth.getInstance().signInAnonymously().result.user!!
        // A cloud copy of achievement 3 with lastUpdate 5000 and one message stored as its
        // toString text.
        Firebase.firestore.collection("achievements").document(user.uid).collection("userAchievements").document("3")
            .set(hashMapOf("lastUpdate" to 5000L, "chatHistories" to listOf(Message(id = 40, userId = 0, seq = 0, cycle = 2, chatId = 12).toString())))
        val activity = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        // Page 2 holds AchievementFragment; false switches pages without smooth scrolling.
        activity.findViewById<ViewPager2>(R.id.viewPager).setCurrentItem(2, false)
        settleUntil { activity.supportFragmentManager.fragments.any { it is AchievementFragment && it.view != null } }
        val fragment = activity.supportFragmentManager.fragments.first { it is AchievementFragment }
        val grid = fragment.requireView().findViewById<RecyclerView>(R.id.recyclerView)
        // the synced sticker's tile gets its background back
        settleUntil { grid.adapter?.itemCount == 10 && grid.tile(3).background != null }
        // The synced row stores cycle -5, not the message's cycle 2.
        assertEquals(-5, runBlocking { AchievementRepository().findById(3) }!!.chatHistoryCycle)

        // Position 0 is still locked: the notice goes to the fragment's child manager and no
        // activity starts.
        grid.tile(0).performClick()
        settleUntil { fragment.childFragmentManager.fragments.any { it is AcknowledgementDialog } }
        assertNull(shadowOf(activity).nextStartedActivity)

        // Position 3 is the achievement just unlocked by the sync.
        grid.tile(3).performClick()
        settleUntil { shadowOf(activity).peekNextStartedActivity() != null }
        val detail = shadowOf(activity).nextStartedActivity
        assertEquals(AchievementDetailActivity::class.java.name, detail.component!!.className)
        assertEquals(3, (detail.getSerializableExtra("extra_achievement") as Category).id)
    }

    @Test
    fun activityGridOpensTheSheetWhoseReadHistoryOpensTheChat() {
        // Only id 5 is unlocked, with cycle 1.
        seededAchievements(5)
        val activity = Robolectric.buildActivity(AchievementActivity::class.java).setup().get()
        val grid = activity.findViewById<RecyclerView>(R.id.recyclerView)
        settleUntil { grid.adapter?.itemCount == 10 }

        // In AchievementActivity an unlocked tile opens a sheet in place, whereas the home tab
        // started AchievementDetailActivity.
        grid.tile(5).performClick()
        settleUntil { activity.supportFragmentManager.fragments.any { it is AchievementDetailSheet } }
        val sheet = activity.supportFragmentManager.fragments.first { it is AchievementDetailSheet }
        sheet.requireView().findViewById<View>(R.id.btnReadHistory).performClick()
        settleUntil { shadowOf(activity).peekNextStartedActivity() != null }

        val chat = shadowOf(activity).nextStartedActivity
        assertEquals(ChatDetailActivity::class.java.name, chat.component!!.className)
        // The chat opens with the cycle 1 set by seededAchievements.
        assertEquals(1, chat.getIntExtra("extra_history_cycle", -1))
    }
}
