/*
 * Checks two entry paths into the legacy menu. A notification message handled by
 * MyFirebaseMessagingService must post notification id 0 on a fixed channel, with the body as its
 * text and a content intent targeting MainActivity. Each menu button is then clicked on a freshly
 * built MainActivity. The main looper is advanced 600 ms so the navigation after the fade can run,
 * and the started activity must match that button's target.
 */
package app.menu

import android.app.NotificationManager
import android.os.Bundle
import android.os.Looper
import android.view.View
import app.MainActivity
import com.google.firebase.messaging.RemoteMessage
import com.ralvedex.salahsambung2.MyFirebaseMessagingService
import com.ralvedex.salahsambung2.R
import com.ralvedex.salahsambung2.achievement.AchievementActivity
import com.ralvedex.salahsambung2.album.AlbumActivity
import com.ralvedex.salahsambung2.home.HomeActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** A push message opens the legacy menu, whose buttons lead to Home, achievements and albums. */
@RunWith(RobolectricTestRunner::class)
class LegacyMenuTest {

    @Test
    fun pushMessageShowsANotificationThatOpensTheLegacyMenu() {
        // create() runs the service's onCreate; the message is then handed to onMessageReceived
        // directly rather than through the messaging library.
        val service = Robolectric.buildService(MyFirebaseMessagingService::class.java).create().get()
        service.onMessageReceived(RemoteMessage(Bundle().apply {
            putString("gcm.n.e", "1")
            putString("gcm.n.title", "New day")
            putString("gcm.n.body", "Kana is online")
        }))
        val manager = RuntimeEnvironment.getApplication().getSystemService(NotificationManager::class.java)
        // Looks up notification id 0. If the service posted under another id this is null, and the
        // next line throws.
        val notification = shadowOf(manager).getNotification(0)
        assertEquals("com.ralvedex.wrongnumber-app", notification.channelId)
        assertEquals("Kana is online", shadowOf(notification).contentText)
        val opened = shadowOf(notification.contentIntent).savedIntent
        assertEquals(MainActivity::class.java.name, opened.component!!.className)
    }

    @Test
    fun menuButtonsOpenHomeAchievementsAndAlbumsAfterTheFade() {
        val targets = mapOf(
            R.id.btnPlay to HomeActivity::class.java,
            R.id.btnAchievement to AchievementActivity::class.java,
            R.id.btnGallery to AlbumActivity::class.java
        )
        // A new MainActivity per button, so one click's started activity and fade cannot affect
        // the next check.
        for ((button, target) in targets) {
            val menu = Robolectric.buildActivity(MainActivity::class.java).setup().get()
            menu.findViewById<View>(button).performClick()
            // Advances the paused main looper by 600 ms so navigation posted after the fade runs.
            // Idling for less can leave nextStartedActivity null.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600))
            assertEquals(target.name, shadowOf(menu).nextStartedActivity.component!!.className)
        }
    }
}
