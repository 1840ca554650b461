/*
 * Opens the home screen after a successful profile update, then finishes the landing activity so
 * that Back does not return to it.
 */
package app.landing

import android.content.Intent
import com.ralvedex.salahsambung2.home.HomeActivity
import unnamed.IntentNavigator

class LoginSuccessNavigator(private val owner: ProfileUpdateResultListener.ProfileUpdateTaskListener) : () -> Unit {
    override fun invoke() {
        with(owner.resultListener) {
            activity.startActivity(Intent(activity, HomeActivity::class.java).apply {
                IntentNavigator.prepare(this)
            }, null)

            activity.finish()
        }
    }
}
