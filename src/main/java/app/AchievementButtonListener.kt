/*
 * Click listener that first plays the main menu's fade-out, then builds an Intent for
 * AchievementActivity, passes it to IntentNavigator.prepare and starts it only after the animation
 * ends.
 */
package app

import android.content.Intent
import android.view.View
import com.ralvedex.salahsambung2.achievement.AchievementActivity
import unnamed.IntentNavigator

class AchievementButtonListener(private val activity: MainActivity) : View.OnClickListener {
    override fun onClick(v: View) {
        MainActivity.fadeOutAndThen(activity) {
            val intent = Intent(activity, AchievementActivity::class.java)
            IntentNavigator.prepare(intent)
            activity.startActivity(intent)
        }
    }
}
