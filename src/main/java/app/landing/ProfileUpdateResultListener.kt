/*
 * Receives the entered name from the name sheet, shows the loading dialog and asks AuthManager to
 * set the name as the user's display name. The nested task listener closes the dialog in every
 * case. Only on success does it animate out and open the home screen; after a failed update the
 * landing screen stays in place.
 */
package app.landing

import android.os.Bundle
import app.core.data.AuthManager
import com.ralvedex.salahsambung2.landing.LandingActivity
import androidx.fragment.app.FragmentResultListener
import com.google.android.gms.tasks.Task
import com.google.firebase.auth.UserProfileChangeRequest

class ProfileUpdateResultListener(val activity: LandingActivity) : FragmentResultListener {
    override fun onFragmentResult(requestKey: String, result: Bundle) {
        val name = result.getString(NameInputFragment.KEY_RESULT, "")
        // Profile change request carrying the entered name
        val request = UserProfileChangeRequest.Builder().setDisplayName(name).build()

        activity.loadingDialog.show(activity)

        AuthManager.updateProfile(request, ProfileUpdateTaskListener(this))
    }

    class ProfileUpdateTaskListener(val resultListener: ProfileUpdateResultListener) : (Task<*>) -> Unit {
        override fun invoke(task: Task<*>) {
            resultListener.activity.loadingDialog.dismiss()

            if (task.isSuccessful) {
                resultListener.activity.animateOut(LoginSuccessNavigator(this))
            }
        }
    }
}
