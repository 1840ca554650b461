/*
 * Opens ProfileDetailActivity for a user id passed as extra_user_id and checks two kinds of
 * profile. For user 0, the status table is reset and seeded, including a photo-type row with no
 * images, and the list must show one row per stored status. Tapping the first photo of a photo
 * status must start ImageSliderActivity with all its images at position 0. The send button must
 * open ChatDetailActivity for the same user. User -1 is the credits profile: titled Credits, with
 * a version in its status and a send button that starts nothing.
 */
package app.profile

import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.album.settleUntil
import app.chat.datasource.StatusRepository
import app.chat.model.Status
import com.ralvedex.salahsambung2.R
import com.ralvedex.salahsambung2.chatdetail.ChatDetailActivity
import com.ralvedex.salahsambung2.imageslider.ImageSliderActivity
import com.ralvedex.salahsambung2.profiledetail.ProfileDetailActivity
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class ProfileDetailTest {

    /**
     * setup() drives the activity to resumed, so the list starts loading as soon as this returns.
     */
    private fun profile(userId: Int): ProfileDetailActivity {
        val intent = Intent().putExtra("extra_user_id", userId)
        return Robolectric.buildActivity(ProfileDetailActivity::class.java, intent).setup().get()
    }

    @Test
    fun friendProfileShowsStatusesOpensPhotosAndSendsMessage() {
        val statuses = StatusRepository()
        // Seeding happens before the activity is built, so the list it loads reflects exactly
        // these rows.
        runBlocking {
            statuses.statusDao.deleteAll()
            statuses.saveFirstStatus()
            // a photo status whose images are gone still gets its row
            statuses.statusDao.insert(Status(id = "no-photo", userId = 0, type = 1, images = listOf()))
        }
        // Expected rows are read back from the DAO. photoAt is used as an adapter position, so the
        // adapter is assumed to show them in this same order.
        val stored = runBlocking { statuses.statusDao.getByUser(0) }
        val activity = profile(0)
        val list = activity.findViewById<RecyclerView>(R.id.recyclerView)
        // An item count equal to stored.size shows that the image-less photo row was kept as well.
        settleUntil { list.adapter?.itemCount == stored.size }

        // The first photo status whose first image is non-empty, which skips the no-photo row. If
        // no such status exists, photoAt is -1.
        val photoAt = stored.indexOfFirst { it.type == 1 && it.images.firstOrNull().orEmpty().isNotEmpty() }
        // Scrolls first, because a row off screen has no view holder to click.
        list.scrollToPosition(photoAt)
        settleUntil { list.findViewHolderForAdapterPosition(photoAt) != null }
        list.findViewHolderForAdapterPosition(photoAt)!!.itemView.findViewById<View>(R.id.ivPhoto1).performClick()
        val slider = shadowOf(activity).nextStartedActivity
        assertEquals(ImageSliderActivity::class.java.name, slider.component!!.className)
        assertArrayEquals(stored[photoAt].images.toTypedArray(), slider.getStringArrayExtra("extra_images"))
        // Tapping the first photo opens the slider at index 0.
        assertEquals(0, slider.getIntExtra("extra_position", -1))

        activity.findViewById<View>(R.id.btnSendMessage).performClick()
        val chat = shadowOf(activity).nextStartedActivity
        assertEquals(ChatDetailActivity::class.java.name, chat.component!!.className)
        assertEquals(0, chat.getIntExtra("extra_user_id", -1))
    }

    @Test
    fun creditsProfileShowsTheAppVersionAndHasNoChat() {
        val activity = profile(-1)

        assertEquals("Credits", activity.supportActionBar!!.title)
        // Only the "(v" marker is checked, not a particular version number.
        assertTrue(activity.findViewById<TextView>(R.id.tvStatus).text.contains("(v"))
        activity.findViewById<View>(R.id.btnSendMessage).performClick()
        // The credits profile offers no chat, so the click starts nothing.
        assertNull(shadowOf(activity).nextStartedActivity)
    }
}
