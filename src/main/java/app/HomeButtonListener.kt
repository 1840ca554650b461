/*
 * Play button listener: after the menu's fade-out completes, it hands an Intent for HomeActivity
 * to IntentNavigator.prepare and then starts that screen.
 */
package app

import com.ralvedex.salahsambung2.home.HomeActivity
import unnamed.IntentNavigator

class HomeButtonListener(private val activity: MainActivity) : android.view.View.OnClickListener {
    override fun onClick(v: android.view.View) {
        MainActivity.fadeOutAndThen(activity) {
            val intent = android.content.Intent(activity, HomeActivity::class.java)
            IntentNavigator.prepare(intent)
            activity.startActivity(intent)
        }
    }
}
