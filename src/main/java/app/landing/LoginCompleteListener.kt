/*
 * Handles the result of a sign-in task on the landing screen. The loading dialog is closed
 * whatever the outcome. A success marks the user signed in through AuthManager and routes onward.
 * A failure is logged and reported to the user with a short snackbar.
 */
package app.landing

import android.widget.RelativeLayout
import com.google.android.material.snackbar.Snackbar
import com.ralvedex.salahsambung2.R
import com.ralvedex.salahsambung2.landing.LandingActivity
import app.core.data.AuthManager
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.google.firebase.crashlytics.FirebaseCrashlytics

class LoginCompleteListener<TResult>(private val activity: LandingActivity) : OnCompleteListener<TResult> {
    override fun onComplete(task: Task<TResult>) {
        activity.loadingDialog.dismiss()

        if (task.isSuccessful) {
            AuthManager.onSignedIn()

            activity.routeAfterStart()
        } else {
            // The exception may be null on a failed task, so it is sent to Crashlytics only when
            // present.
            task.exception?.let {
                FirebaseCrashlytics.getInstance().recordException(it)
            }

            Snackbar.make(
                activity.findViewById<RelativeLayout>(R.id.containerLanding),
                "Login failed. Please try again later",
                Snackbar.LENGTH_SHORT
            )
                .show()
        }
    }
}
