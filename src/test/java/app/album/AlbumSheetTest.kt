/*
 * Robolectric tests of the album detail screen: opening a photo or a video, keeping one detail
 * fragment when the screen is recreated, and the interstitial gated by UserPrefs.adsActionCounter.
 * openAlbum starts AlbumDetailActivity with a Chapter under "extra_album". It waits until the list
 * has a row and the controller's interstitial is loaded, so the ad path does not hang on load
 * timing. Each test clicks the first row's image and follows the started intent into
 * ImageSliderActivity or VideoPlayerActivity, which it builds from that intent.
 */
package app.album

import android.content.Intent
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.album.detail.AlbumDetailFragment
import app.chat.model.Chapter
import app.prefs.UserPrefs
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.ui.PlayerView
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.ralvedex.salahsambung2.R
import com.ralvedex.salahsambung2.albumdetail.AlbumDetailActivity
import com.ralvedex.salahsambung2.customview.ZoomableViewPager
import com.ralvedex.salahsambung2.imageslider.ImageSliderActivity
import com.ralvedex.salahsambung2.videoplayer.VideoPlayerActivity
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class AlbumSheetTest {

    /**
     * Three image paths; whatever comes first in an album decides which viewer the first tap
     * opens.
     */
    private val photos = listOf(1, 2, 3).map { "gs://media-bucket.example/albums/0/$it.png" }

    /** The album screen with its sheet laid out; the interstitial has had time to load. */
    private fun openAlbum(album: Chapter): AlbumDetailActivity {
        val intent = Intent().putExtra("extra_album", album)
        val activity = Robolectric.buildActivity(AlbumDetailActivity::class.java, intent).setup().get()
        val list = activity.findViewById<RecyclerView>(R.id.recyclerView)
        // Also waits for the ad, so that a tap at the threshold can show it.
        settleUntil { list.childCount > 0 && activity.controller.interstitialAd != null }
        return activity
    }

    private fun tapFirstItem(activity: AlbumDetailActivity) {
        // Child 0 is the first laid-out row, which is position 0 right after opening.
        activity.findViewById<RecyclerView>(R.id.recyclerView).getChildAt(0)
            .findViewById<View>(R.id.ivImage).performClick()
    }

    @Test
    fun photoOpensInTheSliderWhichSwipesAndCloses() {
        val activity = openAlbum(Chapter(0, "Kana's Profile", photos, locked = false))
        // A counter of 0 is far below the threshold, so the tap opens the viewer directly.
        UserPrefs.adsActionCounter.value = 0L
        tapFirstItem(activity)

        val intent = shadowOf(activity).nextStartedActivity
        assertEquals(ImageSliderActivity::class.java.name, intent.component?.className)
        // The slider receives every image of the album, in order.
        assertArrayEquals(photos.toTypedArray(), intent.getStringArrayExtra("extra_images"))
        val slider = Robolectric.buildActivity(ImageSliderActivity::class.java, intent).setup().get()
        val pager = slider.findViewById<ZoomableViewPager>(R.id.viewPager)
        settleUntil { pager.width > 0 }
        pager.beginFakeDrag()
        // Dragging left by 70% of the width, more than half, settles on the next page: 0 becomes
        // 1.
        pager.fakeDragBy(-pager.width * 0.7f)
        pager.endFakeDrag()
        settleUntil { pager.currentItem == 1 }

        slider.findViewById<View>(R.id.btnClose).performClick()
        // Close finishes the slider.
        assertTrue(slider.isFinishing)
    }

    @Test
    fun recreatedAlbumScreenKeepsOneDetail() {
        val intent = Intent().putExtra("extra_album", Chapter(0, "Kana's Profile", photos, locked = false))
        // recreate() destroys the activity and rebuilds it from saved state; the restored fragment
        // must not be joined by a second one.
        val activity = Robolectric.buildActivity(AlbumDetailActivity::class.java, intent).setup().recreate().get()
        assertEquals(1, activity.supportFragmentManager.fragments.count { it is AlbumDetailFragment })
    }

    @Test
    fun videoIsPreparedAndCloseLeavesIt() {
        // The clip comes first, so the first tap opens the video player.
        val clip = listOf("gs://media-bucket.example/albums/12/clip.mp4") + photos
        val activity = openAlbum(Chapter(12, "Last Video", clip, locked = false))
        UserPrefs.adsActionCounter.value = 0L
        tapFirstItem(activity)

        val intent = shadowOf(activity).nextStartedActivity
        assertEquals(VideoPlayerActivity::class.java.name, intent.component?.className)
        val video = Robolectric.buildActivity(VideoPlayerActivity::class.java, intent).setup().get()
        val player = video.findViewById<PlayerView>(R.id.playerView).player!!
        // The player has left STATE_IDLE, so it was prepared with the clip.
        assertNotEquals(Player.STATE_IDLE, player.playbackState)

        video.findViewById<View>(R.id.btnClose).performClick()
        assertTrue(video.isFinishing)
    }

    @Test
    fun interstitialComesBeforeThePhotoOnceTheCounterReachesTheThreshold() {
        val activity = openAlbum(Chapter(0, "Kana's Profile", photos, locked = false))
        // With the value 5 that DataLayerTest expects from remote config, the counter starts at 4.
        val threshold = FirebaseRemoteConfig.getInstance().getLong("ads_actions_threshold")
        UserPrefs.adsActionCounter.value = threshold - 1

        tapFirstItem(activity)
        // The first tap raises the counter from 4 to 5 and still opens the slider without an ad.
        assertEquals(threshold, UserPrefs.adsActionCounter.value)
        assertEquals(ImageSliderActivity::class.java.name, shadowOf(activity).nextStartedActivity.component?.className)

        tapFirstItem(activity)
        // At the threshold the next tap resets the counter to 0 and shows the interstitial first,
        // so nothing has started yet.
        assertEquals(0L, UserPrefs.adsActionCounter.value)
        assertNull(shadowOf(activity).nextStartedActivity)
        // The slider starts once the ad flow ends.
        settleUntil { shadowOf(activity).peekNextStartedActivity() != null }
        assertEquals(ImageSliderActivity::class.java.name, shadowOf(activity).nextStartedActivity.component?.className)
    }
}
