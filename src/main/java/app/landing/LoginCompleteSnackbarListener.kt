package app.landing

import android.widget.RelativeLayout
import com.google.android.material.snackbar.Snackbar
import com.ralvedex.salahsambung2.R
import com.ralvedex.salahsambung2.landing.LandingActivity
import app.core.data.AuthManager
import d.g.b.c.l.d_2
import d.g.b.c.l.h

/**
 * Same behaviour as LoginCompleteListener; this is the one LoginResultListener attaches.
 */
class LoginCompleteSnackbarListener<TResult>(private val activity: LandingActivity) : d_2<TResult> {
    override fun a(task: h<TResult>) {
        activity.loadingDialog.dismiss()

        if (task.q()) {
            AuthManager.onSignedIn()

            activity.routeAfterStart()
        } else {
            // Failure exception is reported only when present; the snackbar shows either way.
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
