package app.util

import android.content.Context
import android.content.Intent
import com.google.android.gms.auth.api.signin.GoogleSignInAccount
import com.google.android.gms.tasks.Task

/**
 * What the account screen asks of its presenter ([MyAccountPresenter]). The name
 * AccountPresenter is the helper holder the screens import.
 */
interface AccountContract {
    fun initGoogleClient(context: Context)
    fun authenticate(linkAccount: Boolean)
    fun signOut()
    fun changeUsername(username: String, onSuccess: () -> Unit)
    fun getSignInIntent(): Intent
    /**
     * Takes the result task of the sign-in request that startSignIn launched.
     */
    fun handleSignInResult(task: Task<GoogleSignInAccount>)
    fun start()

    /** Starts Google sign-in for result with request code 99. */
    fun startSignIn()
    fun logout()
}
