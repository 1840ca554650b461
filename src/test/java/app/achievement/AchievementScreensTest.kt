package app.achievement

import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import app.achievement.list.AchievementFragment
import app.achievement.sheet.AchievementDetailSheet
import app.acknowledgement.AcknowledgementDialog
import app.album.settleUntil
import app.chat.AchievementRepository
import app.chat.model.Category
import com.ralvedex.salahsambung2.R
import com.ralvedex.salahsambung2.achievement.AchievementActivity
import com.ralvedex.salahsambung2.achievementdetail.AchievementDetailActivity
import com.ralvedex.salahsambung2.chatdetail.ChatDetailActivity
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
    settleUntil { runBlocking { repository.getAll().size } == 10 }
    return runBlocking {
        repository.resetAchievement()
        unlocked.forEach { id ->
            repository.update(repository.findById(id)!!.apply { chatHistoryCycle = 1; lastUpdateTimestamp = 1 })
        }
        repository.getAll()
    }
}

/** The sticker tile at [position] of the grid, scrolled into view. */
fun RecyclerView.tile(position: Int): View {
    scrollToPosition(position)
    settleUntil { findViewHolderForAdapterPosition(position) != null }
    return findViewHolderForAdapterPosition(position)!!.itemView.findViewById(R.id.container)
}

@RunWith(RobolectricTestRunner::class)
class AchievementScreensTest {

    @Test
    fun fragmentGridShowsTheLockedNoticeAndOpensAnUnlockedSticker() {
        seededAchievements(3)
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val fragment = AchievementFragment()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        val grid = fragment.requireView().findViewById<RecyclerView>(R.id.recyclerView)
        settleUntil { grid.adapter?.itemCount == 10 }

        grid.tile(0).performClick()
        settleUntil { fragment.childFragmentManager.fragments.any { it is AcknowledgementDialog } }
        assertNull(shadowOf(activity).nextStartedActivity)

        grid.tile(3).performClick()
        val detail = shadowOf(activity).nextStartedActivity
        assertEquals(AchievementDetailActivity::class.java.name, detail.component!!.className)
        assertEquals(3, (detail.getSerializableExtra("extra_achievement") as Category).id)
    }

    @Test
    fun activityGridOpensTheSheetWhoseReadHistoryOpensTheChat() {
        seededAchievements(5)
        val activity = Robolectric.buildActivity(AchievementActivity::class.java).setup().get()
        val grid = activity.findViewById<RecyclerView>(R.id.recyclerView)
        settleUntil { grid.adapter?.itemCount == 10 }

        grid.tile(5).performClick()
        settleUntil { activity.supportFragmentManager.fragments.any { it is AchievementDetailSheet } }
        val sheet = activity.supportFragmentManager.fragments.first { it is AchievementDetailSheet }
        sheet.requireView().findViewById<View>(R.id.btnReadHistory).performClick()
        settleUntil { shadowOf(activity).peekNextStartedActivity() != null }

        val chat = shadowOf(activity).nextStartedActivity
        assertEquals(ChatDetailActivity::class.java.name, chat.component!!.className)
        assertEquals(1, chat.getIntExtra("extra_history_cycle", -1))
    }
}
