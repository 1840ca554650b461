package app.landing

import android.os.Bundle
import app.core.data.AuthManager
import com.ralvedex.salahsambung2.landing.LandingActivity
import androidx.fragment.app.FragmentResultListener

/**
 * Fragment result listener; sign-in starts only when the result carries key_acknowledged set to
 * true.
 */
class LoginResultListener(private val activity: LandingActivity) : FragmentResultListener {
    override fun onFragmentResult(requestKey: String, result: Bundle) {
        if (result.getBoolean("key_acknowledged", false)) {
            // Dialog is shown before the request and dismissed by LoginCompleteSnackbarListener.
            activity.loadingDialog.show(activity)

            // With no auth instance nothing is sent, and the dialog just shown is dismissed again.
            AuthManager.firebaseAuth()
                ?.let { auth ->
                    // The current user is reused when it qualifies, otherwise a new sign-in request is sent
                    val task = auth.signInAnonymously()

                    // Listener is tied to the activity, so it is dropped if the activity stops
                    // first.
                    task.addOnCompleteListener(activity, LoginCompleteSnackbarListener(activity))
                } ?: activity.loadingDialog.dismiss()
        }
    }
}
