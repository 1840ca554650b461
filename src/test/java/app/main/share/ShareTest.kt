/*
 * Drives sharing end to end under Robolectric. The album screen's share button opens
 * ShareBottomSheet, and its Other option must start a generic ACTION_SEND intent. That intent
 * carries text and a FileProvider content URI for an image written into the cache folder. A second
 * test calls ShareHelper.shareWithFallback directly with a target package that is not installed. A
 * TweetShare fallback then yields an ACTION_VIEW web intent, while a null fallback starts nothing
 * and shows a toast. forgetFileProviderRoots runs before the share.
 */
package app.main.share

import android.app.Activity
import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Bitmap
import android.net.Uri
import android.view.View
import androidx.core.content.FileProvider
import androidx.recyclerview.widget.RecyclerView
import app.album.settleUntil
import app.chat.model.Chapter
import app.core.data.ShareHelper
import app.core.data.TweetShare
import com.ralvedex.salahsambung2.R
import com.ralvedex.salahsambung2.albumdetail.AlbumDetailActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.nio.file.Files

/**
 * FileProvider keeps each authority's roots in a static cache, while Robolectric gives every test its
 * own data folder: forgets the roots an earlier test's share left there.
 */
fun forgetFileProviderRoots() {
    (FileProvider::class.java.getDeclaredField("sCache").apply { isAccessible = true }.get(null) as HashMap<*, *>).clear()
}

@RunWith(RobolectricTestRunner::class)
class ShareTest {
    /**
     * Captured when JUnit creates the instance for each test, before the test body changes the
     * property. It is null if the property was never set.
     */
    private val storageDir: String? = System.getProperty("firebase.storage.dir")

    /** The album test points the storage stand-in at its own folder: later tests get theirs back. */
    @After
    fun restoreStorageDir() {
        // Only restores when there was a value; a property that started unset keeps whatever the
        // test set.
        storageDir?.let { System.setProperty("firebase.storage.dir", it) }
    }

    @Test
    fun albumSharedToOtherReachesAShareIntent() {
        forgetFileProviderRoots()
        // A fresh temp folder per run, under which the photos are laid out as albums/0/1.png to
        // 3.png.
        val storage = Files.createTempDirectory("storage").toFile()
        System.setProperty("firebase.storage.dir", storage.path)
        val photos = listOf(1, 2, 3).map { n ->
            File(storage, "albums/0/$n.png").apply {
                // The folder must exist before the file is written; the parent is never null
                // because the path always has a directory part.
                parentFile!!.mkdirs()
                outputStream().use { Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
                if (n == 2) appendBytes(ByteArray(300_000)) // a photo past the later slots' 270 KB
            }
            "gs://media-bucket.example/albums/0/$n.png"
        }
        // Album id 0 matches the albums/0 folder the files were written to.
        val intent = Intent().putExtra("extra_album", Chapter(0, "Kana's Profile", photos, locked = false))
        val activity = Robolectric.buildActivity(AlbumDetailActivity::class.java, intent).setup().get()
        // Waits until the list has rows, so the album has loaded before share is pressed.
        settleUntil { activity.findViewById<RecyclerView>(R.id.recyclerView).childCount > 0 }

        activity.findViewById<View>(R.id.btnShare).performClick()
        settleUntil { activity.supportFragmentManager.fragments.any { it is ShareBottomSheet } }
        val sheet = activity.supportFragmentManager.fragments.first { it is ShareBottomSheet } as ShareBottomSheet
        sheet.requireView().findViewById<View>(R.id.btnOther).performClick()
        // The activity start is awaited by polling rather than assumed to happen right after the
        // click.
        settleUntil { shadowOf(activity).peekNextStartedActivity() != null }

        val share = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_SEND, share.action)
        // A null package shows the intent is not aimed at one particular app.
        assertNull(share.`package`)
        assertEquals(activity.getString(R.string.share_album_text, "Kana's Profile"), share.getStringExtra(Intent.EXTRA_TEXT))
        val stream = share.getParcelableExtra<Uri>(Intent.EXTRA_STREAM)!!
        // The stream must use the app's FileProvider authority, and the image it points at must
        // exist under cache/temp with some bytes in it.
        assertEquals("com.ralvedex.salahsambung2.provider", stream.authority)
        assertTrue(File(activity.cacheDir, "temp/share_image.png").length() > 0)
    }

    @Test
    fun missingAppFallsBackToItsWebShareOrTellsTheUser() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        // With checkActivities on, starting an intent that no activity resolves fails, so the
        // missing-app path is really exercised.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true)
        val browser = ComponentName("org.example.browser", "org.example.browser.Browser")
        shadowOf(activity.packageManager).run {
            addActivityIfNotPresent(browser)
            addIntentFilterForActivity(browser, IntentFilter(Intent.ACTION_VIEW).apply {
                addCategory(Intent.CATEGORY_DEFAULT)
                addDataScheme("https")
            })
        }
        val image = Uri.parse("content://com.ralvedex.salahsambung2.provider/temp/share_image.png")
        val message = R.string.media_share_app_not_installed

        // The app package is absent, so the given TweetShare is used. Its VIEW URL keeps the space
        // as is but encodes '#' as %23.
        ShareHelper.shareWithFallback(activity, "com.twitter.android", message, image, "so #sad", TweetShare("so #sad", activity))
        val tweet = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, tweet.action)
        assertEquals("https://twitter.com/intent/tweet?text=so %23sad", tweet.data.toString())

        // With no fallback and the app missing, nothing starts and the message resource is shown
        // as a toast.
        ShareHelper.shareWithFallback(activity, "com.instagram.android", message, image, "so #sad", null)
        assertNull(shadowOf(activity).nextStartedActivity)
        assertEquals(activity.getString(message), ShadowToast.getTextOfLatestToast())
    }
}
