package app.landing

import android.os.Bundle
import app.core.data.AuthManager
import com.ralvedex.salahsambung2.landing.LandingActivity
import d.g.b.c.l.h
import d.g.d.m.s_2
import n.m.b.v

class ProfileUpdateResultListener(val activity: LandingActivity) : v {
    override fun a(requestKey: String, result: Bundle) {
        // A missing name falls back to an empty string, so the request is built with a non-null
        // name.
        val name = result.getString(NameInputFragment.KEY_RESULT, "")
        // Profile change request carrying the entered name
        val request = s_2(name, null, name == null, false)

        // Dialog is dismissed by ProfileUpdateTaskListener whether or not the update succeeds.
        activity.loadingDialog.show(activity)

        AuthManager.updateProfile(request, ProfileUpdateTaskListener(this))
    }

    class ProfileUpdateTaskListener(val resultListener: ProfileUpdateResultListener) : (h<*>) -> Unit {
        override fun invoke(task: h<*>) {
            resultListener.activity.loadingDialog.dismiss()

            // On failure only the dialog closes; the user stays on the landing screen with no
            // message.
            if (task.q()) {
                resultListener.activity.animateOut(LoginSuccessNavigator(this))
            }
        }
    }
}
