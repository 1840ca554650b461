/*
 * Wraps the Firebase auth singleton in a companion object, so callers need no instance. The
 * current user is read fresh on each call and sorted into three states by whether a display name
 * is set. After sign-in or a profile update, refreshUserInfo copies the user's email and name into
 * UserPrefs.
 */
package app.core.data

import app.prefs.UserPrefs
import com.google.android.gms.tasks.Task
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.auth.FirebaseUser
import com.google.firebase.auth.UserProfileChangeRequest

class AuthManager {
    /** What getAuthStatus reports: 0, 1 and 2 in that order. */
    enum class AuthState {
        NOT_LOGGED_IN, NO_NAME, LOGIN_COMPLETE
    }

    companion object {
        private val authLazy: Lazy<FirebaseAuth>

        init {
            // The Firebase instance is fetched on the first access of auth, not when the class
            // loads.
            authLazy = lazy { FirebaseAuth.getInstance() }
        }

        val auth: FirebaseAuth
            get() {
                return authLazy.value
            }

        fun firebaseAuth(): FirebaseAuth? = auth

        val state: AuthState
            get() = AuthState.values()[getAuthStatus()]

        @get:JvmName("currentUserValue")
        val currentUser: FirebaseUser?
            get() = getCurrentUser()

        // 0: no user, 1: user with a blank display name, 2: any other user
        fun getAuthStatus(): Int {
            val user = getCurrentUser()
            var i = 0
            if (user != null) {
                i = 1
                if (!user.displayName.isNullOrBlank()) {
                    i = 2
                }
            }
            return i
        }

        fun getCurrentUser(): FirebaseUser? {
            return auth.currentUser
        }

        fun currentUser(): FirebaseUser? = getCurrentUser()

        fun refreshUserInfo() {
            getCurrentUser()?.let {
                // Each provider overwrites the stored email, so the last entry wins; a null email
                // is stored as an empty string.
                for (profile in it.providerData) {
                    UserPrefs.instance.userEmailHolder.value.set(profile.email ?: "")
                }

                UserPrefs.instance.usernameHolder.value.set(it.displayName ?: "")
            }
        }

        fun onSignedIn() = refreshUserInfo()

        fun updateProfile(
            profileChangeRequest: UserProfileChangeRequest,
            onComplete: ((Task<Void>) -> Unit)?
        ) {
            // With no signed-in user the chain stops, and onComplete is never called.
            getCurrentUser()
                ?.updateProfile(profileChangeRequest)
                ?.addOnCompleteListener { task ->
                    refreshUserInfo()
                    if (onComplete != null) {
                        onComplete.invoke(task)
                    }
                }
        }
    }
}
