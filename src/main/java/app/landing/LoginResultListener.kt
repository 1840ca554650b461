package app.landing

import android.os.Bundle
import app.core.data.AuthManager
import com.ralvedex.salahsambung2.landing.LandingActivity
import d.g.b.c.g.i.ei
import d.g.b.c.g.i.mg
import d.g.b.c.g.k.e6
import d.g.d.m.k0
import d.g.d.m.u.e0
import d.g.d.m.u.j0
import n.m.b.v
import java.util.Objects

/**
 * Fragment result listener; sign-in starts only when the result carries key_acknowledged set to
 * true.
 */
class LoginResultListener(private val activity: LandingActivity) : v {
    override fun a(requestKey: String, result: Bundle) {
        if (result.getBoolean("key_acknowledged", false)) {
            // Dialog is shown before the request and dismissed by LoginCompleteSnackbarListener.
            activity.loadingDialog.show(activity)

            // With no auth instance nothing is sent, and the dialog just shown is never dismissed
            // here.
            AuthManager.getAuth()
                ?.let { auth ->
                    // The current user is reused when it qualifies, otherwise a new sign-in request is sent
                    val currentUser = auth.f
                    val task = if (currentUser != null && currentUser.Z()) {
                        val user = auth.f as j0
                        // Flag on the reused user is cleared before the task is built from it.
                        user.p = false
                        e6.e(e0(user))
                    } else {
                        val api = auth.e
                        val app = auth.a
                        val callback = k0(auth)
                        val tenantId = auth.i
                        // Throws if the api handle is null rather than building a request without
                        // it.
                        Objects.requireNonNull(api)
                        val request: ei = mg(tenantId)
                        request.d(app)
                        request.f(callback)
                        api.b(request)
                    }

                    // Listener is tied to the activity, so it is dropped if the activity stops
                    // first.
                    task?.c(activity, LoginCompleteSnackbarListener(activity))
                }
        }
    }
}
