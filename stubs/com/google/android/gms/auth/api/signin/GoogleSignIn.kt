// Stand-in for Google Sign-In (play-services-auth, not served): no account picker runs; the chosen account comes back in the result Intent under GoogleSignIn.EXTRA_ACCOUNT, none means a cancelled sign-in.
package com.google.android.gms.auth.api.signin

import android.content.Context
import android.content.Intent
import com.google.android.gms.common.api.ApiException
import com.google.android.gms.common.api.Status
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import java.io.Serializable

/** The signed-in Google account; idToken is what Firebase Auth receives in the Google credential. */
class GoogleSignInAccount(val email: String?, val displayName: String?, val idToken: String?) : Serializable

class GoogleSignInOptions private constructor(val serverClientId: String?, val emailRequested: Boolean) {

    class Builder(options: GoogleSignInOptions) {
        private var serverClientId = options.serverClientId
        private var emailRequested = options.emailRequested

        fun requestIdToken(serverClientId: String) = apply { this.serverClientId = serverClientId }

        fun requestEmail() = apply { emailRequested = true }

        fun build() = GoogleSignInOptions(serverClientId, emailRequested)
    }

    companion object {
        @JvmField
        val DEFAULT_SIGN_IN = GoogleSignInOptions(null, false)
    }
}

class GoogleSignInClient internal constructor(private val context: Context, val options: GoogleSignInOptions) {
    /** Opens the account picker; its answer comes back to onActivityResult. */
    val signInIntent: Intent
        get() = Intent(GoogleSignIn.ACTION_SIGN_IN).setPackage(context.packageName)
}

object GoogleSignIn {
    const val ACTION_SIGN_IN = "com.google.android.gms.auth.GOOGLE_SIGN_IN"
    const val EXTRA_ACCOUNT = "googleSignInAccount"

    @JvmStatic
    fun getClient(context: Context, options: GoogleSignInOptions) = GoogleSignInClient(context, options)

    /** The account in the result Intent, or a failed task with ApiException when there is none. */
    @JvmStatic
    fun getSignedInAccountFromIntent(data: Intent?): Task<GoogleSignInAccount> {
        val account = data?.getSerializableExtra(EXTRA_ACCOUNT) as? GoogleSignInAccount
            ?: return Tasks.forException(ApiException(Status.RESULT_CANCELED))
        return Tasks.forResult(account)
    }
}
