/*
 * Robolectric tests of the achievement detail screen and its sheet, all driven by one fixed
 * Category whose fifth value, 4, is the history cycle the tests expect to be passed on. detail()
 * starts AchievementDetailActivity with that category under "extra_achievement". The first two
 * tests click buttons and read the intents the shadow activity records. The third hosts
 * AchievementDetailSheet on its own and listens for the fragment result it sends back. Clicks that
 * show fragments or start background work are followed by settleUntil, because their effects
 * appear only after the main looper runs.
 */
package app.achievement

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import androidx.appcompat.app.AppCompatActivity
import app.achievement.sheet.AchievementDetailSheet
import app.album.settleUntil
import app.chat.model.Category
import app.main.share.ShareBottomSheet
import app.main.share.forgetFileProviderRoots
import com.ralvedex.salahsambung2.R
import com.ralvedex.salahsambung2.achievementdetail.AchievementDetailActivity
import com.ralvedex.salahsambung2.chatdetail.ChatDetailActivity
import com.ralvedex.salahsambung2.profiledetail.ProfileDetailActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class AchievementDetailTest {

    /**
     * The fifth value, 4, is what the read-history and restart checks expect back as the cycle.
     */
    private val lunaEnding = Category(8, "Who Was It?", "Luna never knew who you were.", "img_achievement_8", 4, 10)

    /**
     * setup() takes the activity through create, start and resume, so its views are laid out and
     * clickable on return; each call builds a new activity.
     */
    private fun detail(): AchievementDetailActivity {
        val intent = Intent().putExtra("extra_achievement", lunaEnding)
        return Robolectric.buildActivity(AchievementDetailActivity::class.java, intent).setup().get()
    }

    @Test
    fun detailReadsLunasHistoryAndOpensTheCredits() {
        val activity = detail()
        // A non-null drawable means the sticker image was loaded during setup.
        assertNotNull(activity.findViewById<ImageView>(R.id.ivSticker).drawable)

        activity.findViewById<View>(R.id.btnReadHistory).performClick()
        val chat = shadowOf(activity).nextStartedActivity
        assertEquals(ChatDetailActivity::class.java.name, chat.component!!.className)
        // The 0 default makes a missing extra fail this check.
        assertEquals(1, chat.getIntExtra("extra_user_id", 0))
        // The -1 default means only a written extra can match; 4 is the cycle held in lunaEnding.
        assertEquals(4, chat.getIntExtra("extra_history_cycle", -1))

        activity.findViewById<View>(R.id.btnCredit).performClick()
        val credits = shadowOf(activity).nextStartedActivity
        assertEquals(ProfileDetailActivity::class.java.name, credits.component!!.className)
        // The default here is 0, so the expected -1 must be written by the credits click itself.
        assertEquals(-1, credits.getIntExtra("extra_user_id", 0))
    }

    @Test
    fun stickerSharedToOtherReachesAShareIntent() {
        forgetFileProviderRoots()
        val activity = detail()

        activity.findViewById<View>(R.id.btnShare).performClick()
        // Showing the sheet is a fragment transaction that commits later, so the test waits until
        // the manager lists it.
        settleUntil { activity.supportFragmentManager.fragments.any { it is ShareBottomSheet } }
        val sheet = activity.supportFragmentManager.fragments.first { it is ShareBottomSheet }
        sheet.requireView().findViewById<View>(R.id.btnOther).performClick()
        // peek leaves the intent queued, so nextStartedActivity below still returns it.
        settleUntil { shadowOf(activity).peekNextStartedActivity() != null }

        val share = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_SEND, share.action)
        // The expected text comes from the same string resource with the title, so it holds
        // whatever wording the resource has.
        assertEquals(activity.getString(R.string.share_sticker_text, "Who Was It?"), share.getStringExtra(Intent.EXTRA_TEXT))
        // getParcelableExtra gives null if the stream is missing, so this checks that an
        // attachment was added.
        assertNotNull(share.getParcelableExtra<Uri>(Intent.EXTRA_STREAM))
    }

    @Test
    fun gameOverSheetReportsRestartWithItsCycle() {
        // A bare AppCompatActivity hosts the sheet, so the result can only come from the sheet.
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        var result: Bundle? = null
        // The request key must equal newInstance's first argument, or this listener is never
        // called.
        activity.supportFragmentManager.setFragmentResultListener("key0", activity) { _, bundle -> result = bundle }
        val sheet = AchievementDetailSheet.newInstance("key0", lunaEnding, "game_over")
        sheet.show(activity.supportFragmentManager, null)
        settleUntil { sheet.view != null }
        // In "game_over" mode the sheet hides read-history.
        assertEquals(View.GONE, sheet.requireView().findViewById<View>(R.id.btnReadHistory).visibility)

        sheet.requireView().findViewById<View>(R.id.btnRestart).performClick()
        settleUntil { result != null }
        assertEquals("restart", result!!.getString("key_action"))
        // The restart result carries lunaEnding's cycle, 4.
        assertEquals(4, result!!.getInt("key_history_cycle"))
    }
}
