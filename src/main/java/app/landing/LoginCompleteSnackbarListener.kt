/*
 * Completion listener for the anonymous sign-in task. It dismisses the loading dialog first, so
 * the dialog never stays open. On success it notifies AuthManager before routing onward. On
 * failure it shows a short snackbar on the landing container.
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

class LoginCompleteSnackbarListener<TResult>(private val activity: LandingActivity) : OnCompleteListener<TResult> {
    override fun onComplete(task: Task<TResult>) {
        activity.loadingDialog.dismiss()

        if (task.isSuccessful) {
            AuthManager.onSignedIn()

            activity.routeAfterStart()
        } else {
            // Only a non-null exception is recorded; the snackbar is shown on every failure either
            // way.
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
