// Stand-in for Firebase Auth (not served): in-memory users; anonymous sign-in, Google-credential sign-in and linking (the stand-in's Google id token carries the account email), "already in use" collision, profile update, sign-out.
package com.google.firebase.auth

import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import java.util.UUID

class FirebaseAuth private constructor() {
    /** Users known to this stand-in, keyed by the Google id token they are linked to. */
    private val googleUsers = HashMap<String, FirebaseUser>()

    var currentUser: FirebaseUser? = null
        private set

    fun signInAnonymously(): Task<AuthResult> {
        // A new user on every call, unlike Firebase, which returns the signed-in anonymous user.
        val user = FirebaseUser(this, UUID.randomUUID().toString().replace("-", ""))
        currentUser = user
        return Tasks.forResult(AuthResult(user))
    }

    fun signInWithCredential(credential: AuthCredential): Task<AuthResult> {
        val user = googleUsers.getOrPut(credential.idToken) {
            FirebaseUser(this, UUID.randomUUID().toString().replace("-", "")).also {
                it.addProvider(credential)
            }
        }
        currentUser = user
        return Tasks.forResult(AuthResult(user))
    }

    fun signOut() {
        currentUser = null
    }

    internal fun link(user: FirebaseUser, credential: AuthCredential): Task<AuthResult> {
        val owner = googleUsers[credential.idToken]
        if (owner != null && owner !== user) {
            return Tasks.forException(
                FirebaseAuthUserCollisionException(
                    "ERROR_CREDENTIAL_ALREADY_IN_USE",
                    "This credential is already associated with a different user account."
                )
            )
        }
        googleUsers[credential.idToken] = user
        user.addProvider(credential)
        return Tasks.forResult(AuthResult(user))
    }

    companion object {
        private val instance = FirebaseAuth()

        @JvmStatic
        fun getInstance(): FirebaseAuth = instance
    }
}
