package com.ralvedex.salahsambung2

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import java.io.File
import java.time.Duration

/**
 * The start command (README): boots the app as Android would. Robolectric creates the manifest's
 * Application (App.onCreate), then this starts the launcher activity, follows each activity it
 * starts, and writes a screenshot of every screen (and of each dialog or sheet it shows) to
 * target/screens/.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class AppStart {

    /**
     * Screenshots go under the directory named by the screens.dir system property, target/screens
     * when it is unset. The directory is created once per test instance.
     */
    private val screens = File(System.getProperty("screens.dir", "target/screens")).apply { mkdirs() }
    private var shot = 0

    @Test
    fun start() {
        val app = RuntimeEnvironment.getApplication()
        println("Application started: ${app.javaClass.name}")
        var intent: Intent? = app.packageManager.getLaunchIntentForPackage(app.packageName)
        val seen = mutableSetOf<String>()
        while (intent != null) {
            // An intent with no component has no class to build, so the walk ends there.
            val name = intent.component?.className ?: break
            // A screen already visited ends the walk, so two activities that start each other
            // cannot loop forever.
            if (!seen.add(name)) break
            @Suppress("UNCHECKED_CAST")
            val type = Class.forName(name) as Class<out Activity>
            val activity = Robolectric.buildActivity(type, intent).setup().get()
            // Lets delayed work run so the screenshot shows loaded content rather than the first
            // frame.
            settle()
            println("Screen: $name")
            save(activity.window.decorView, type.simpleName)
            // Only dialogs still showing are saved, because getShownDialogs also keeps ones
            // dismissed since.
            ShadowDialog.getShownDialogs().filter { it.isShowing }.forEach {
                save(it.window!!.decorView, type.simpleName + "-dialog")
            }
            // This takes the next started intent off the shadow's queue. It is null when the
            // screen started nothing, which ends the loop.
            intent = shadowOf(activity).nextStartedActivity
        }
    }

    /** Lets delayed main-thread work and background coroutines finish. */
    private fun settle() {
        // This runs ten rounds. Each sleeps 100 ms of wall time for background threads, then moves
        // the paused main looper 500 ms, so about 1 s real and 5 s looper time in all.
        repeat(10) {
            Thread.sleep(100)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))
        }
    }

    private fun save(view: View, name: String) {
        // createBitmap rejects a zero width or height, so a view that was never laid out is
        // skipped.
        if (view.width == 0 || view.height == 0) return
        val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))
        // The counter numbers files in visiting order, e.g. the third shot of a screen Foo is
        // 03-Foo.png.
        val file = File(screens, "%02d-%s.png".format(++shot, name))
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("Screenshot: $file")
    }
}
