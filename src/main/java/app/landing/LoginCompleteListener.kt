package app.landing

import android.widget.RelativeLayout
import com.google.android.material.snackbar.Snackbar
import com.ralvedex.salahsambung2.R
import com.ralvedex.salahsambung2.landing.LandingActivity
import app.core.data.AuthManager
import d.g.b.c.l.d_2
import d.g.b.c.l.h

/**
 * Completion listener for the sign-in task; dismisses the loading dialog before branching so it
 * never stays open.
 */
class LoginCompleteListener<TResult>(private val activity: LandingActivity) : d_2<TResult> {
    override fun a(task: h<TResult>) {
        activity.loadingDialog.dismiss()

        // On success the auth state is recorded before routing, so the next screen sees a
        // signed-in user.
        if (task.q()) {
            AuthManager.onSignedIn()

            activity.routeAfterStart()
        } else {
            // A failed task with no exception skips the report and still shows the snackbar.
            task.l()?.let {
                d.g.d.o.d_2.a().c(it)
            }

            Snackbar.make(
                activity.findViewById<RelativeLayout>(R.id.containerLanding),
                "Login failed. Please try again later",
                Snackbar.LENGTH_SHORT
            )
                .k()
        }
    }
}
