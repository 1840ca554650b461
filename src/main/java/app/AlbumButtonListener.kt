/*
 * When tapped, runs the main menu's fade-out and, once it finishes, prepares an Intent for
 * AlbumActivity through IntentNavigator and launches it.
 */
package app

import android.content.Intent
import android.view.View
import com.ralvedex.salahsambung2.album.AlbumActivity
import unnamed.IntentNavigator

class AlbumButtonListener(private val activity: MainActivity) : View.OnClickListener {

    override fun onClick(v: View) {
        MainActivity.fadeOutAndThen(activity) {
            val intent = Intent(activity, AlbumActivity::class.java)
            IntentNavigator.prepare(intent)
            activity.startActivity(intent)
        }
    }
}
