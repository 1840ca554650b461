/*
 * Runs the account screen's sign-in flow. Google sign-in returns an ID token, which is stored and
 * turned into a Firebase credential that is either linked to the current user or used for a direct
 * sign-in. initGoogleClient must run before startSignIn or getSignInIntent. The account picker's
 * result comes back to the screen and must be passed to handleSignInResult. Outcomes reach the
 * AccountView on the main thread, and start separately pushes the pro flag from the billing
 * repository.
 */
package app.util

import android.app.Activity
import android.content.Context
import android.content.Intent
import androidx.lifecycle.LifecycleCoroutineScope
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInAccount
import com.google.android.gms.auth.api.signin.GoogleSignInClient
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.google.android.gms.common.api.ApiException
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.TaskExecutors
import com.google.firebase.auth.AuthResult
import com.google.firebase.auth.FirebaseAuthUserCollisionException
import com.google.firebase.auth.GoogleAuthProvider
import com.google.firebase.auth.UserProfileChangeRequest
import com.google.firebase.crashlytics.FirebaseCrashlytics
import app.billing.data.BillingRepository
import app.core.data.AuthManager
import app.core.data.SignOutJob
import app.prefs.UserPrefs
import com.ralvedex.salahsambung2.R
import com.ralvedex.salahsambung2.landing.LandingActivity
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class MyAccountPresenter(
    val view: AccountView,
    val entitlementsDao: BillingRepository,
    private val coroutineScope: LifecycleCoroutineScope,
    private val coroutineDispatcher: CoroutineDispatcher = Dispatchers.Default
) : AccountContract {
    /**
     * Only initGoogleClient sets this, so reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var mGoogleSignInClient: GoogleSignInClient
    /**
     * Holds the token from the last successful handleSignInResult. authenticate always builds its
     * credential from this field, so authenticate(false) reuses whatever token is held here.
     */
    private var idToken = ""

    override fun authenticate(linkAccount: Boolean) {
        val credential = GoogleAuthProvider.getCredential(idToken, null)
        var task: Task<AuthResult>? = null

        view.showProgress()

        // In linking mode the Google credential is attached to the Firebase user who is already
        // signed in. Otherwise it signs in with that credential directly.
        if (linkAccount) {
            AuthManager.firebaseAuth()?.currentUser?.let { currentUser ->
                task = currentUser.linkWithCredential(credential)
            }
        } else {
            task = AuthManager.firebaseAuth()?.signInWithCredential(credential)
        }

        // The completion callback runs on the main thread, so the view callbacks below update the
        // UI from there.
        task?.addOnCompleteListener(TaskExecutors.MAIN_THREAD) {
            view.hideProgress()

            if (it.isSuccessful) {
                AuthManager.onSignedIn()
                view.onSignInSuccess()
            } else {
                it.exception?.let { e -> FirebaseCrashlytics.getInstance().recordException(e) }
                // Only a collision with the code ERROR_CREDENTIAL_ALREADY_IN_USE shows the
                // account-in-use prompt. Any other failure, including other collision codes, gets
                // the generic message.
                val exception = it.exception as? FirebaseAuthUserCollisionException
                if (exception?.errorCode == "ERROR_CREDENTIAL_ALREADY_IN_USE") {
                    view.showAccountInUse()
                } else {
                    view.showError("Login failed. Please try again later")
                }
            }
        }
    }

    override fun signOut() {
        // Prefs are cleared synchronously first. SignOutJob is launched but not awaited, so the
        // Firebase sign-out on the next line can finish before the job does. Because the job runs
        // in GlobalScope, it is not cancelled with the screen's lifecycle.
        UserPrefs.prefs.value.edit().clear().apply()
        GlobalScope.launch {
            SignOutJob().run()
        }
        AuthManager.firebaseAuth()?.signOut()
    }

    override fun changeUsername(username: String, onSuccess: () -> Unit) {
        val profileChange = UserProfileChangeRequest.Builder()
            .setDisplayName(username)
            .build()

        view.showProgress()

        // Progress is hidden before the result is checked. onSuccess runs only when the profile
        // update succeeded.
        AuthManager.updateProfile(profileChange) {
            view.hideProgress()
            if (it.isSuccessful) {
                onSuccess()
            } else {
                view.showError("Failed to update username")
            }
        }
    }

    override fun getSignInIntent() : Intent {
        return mGoogleSignInClient.signInIntent
    }

    override fun handleSignInResult(task: Task<GoogleSignInAccount>) {
        try {
            // An ApiException from getResult is caught below. On success the token is stored
            // first, because authenticate(true) reads it from the field.
            task.getResult(ApiException::class.java)!!.let {
                idToken = it.idToken!!
                authenticate(true)
            }
        } catch (e: ApiException) {
            FirebaseCrashlytics.getInstance().recordException(e)
            view.showError("Login failed. Please try again later")
        }
    }

    override fun start() {
        // Runs the entitlement lookup on the given dispatcher (Default unless one is passed)
        // inside the lifecycle scope, so it is cancelled when that lifecycle is destroyed.
        coroutineScope.launch(coroutineDispatcher) {
            ProVersionCheckJob(presenter = this@MyAccountPresenter).run()
        }
    }

    /**
     * Opens Google's account picker; the result comes back to the screen under request code 99.
     */
    override fun startSignIn() {
        (view as Activity).startActivityForResult(getSignInIntent(), 99)
    }

    /**
     * Signs out and resets local data, then leaves for the landing screen with the task cleared.
     */
    override fun logout() {
        signOut()
        // view must be an Activity for this cast. Together, the NEW_TASK and CLEAR_TASK flags drop
        // the existing back stack, so Back cannot return to this screen.
        val activity = view as Activity
        activity.startActivity(
            Intent(activity, LandingActivity::class.java)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
        )
        activity.finish()
    }

    override fun initGoogleClient(context: Context) {
        // requestIdToken is what makes the account's idToken available to handleSignInResult.
        val gso = GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
            .requestIdToken(context.getString(R.string.default_web_client_id))
            .requestEmail()
            .build()
        mGoogleSignInClient = GoogleSignIn.getClient(context, gso)
    }
}

typealias AccountPresenterImpl = MyAccountPresenter
