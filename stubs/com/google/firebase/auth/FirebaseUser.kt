// Stand-in for Firebase Auth's FirebaseUser and UserInfo (not served).
package com.google.firebase.auth

import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks

interface UserInfo {
    val uid: String
    val providerId: String
    val displayName: String?
    val email: String?
}

class FirebaseUser internal constructor(private val auth: FirebaseAuth, override val uid: String) : UserInfo {
    private val providers = mutableListOf<UserInfo>()

    override val providerId: String get() = "firebase"
    override var displayName: String? = null
        private set
    override val email: String? get() = providers.lastOrNull { it.email != null }?.email

    /** The firebase entry first, then one entry per linked provider. */
    val providerData: List<UserInfo>
        get() = listOf<UserInfo>(this) + providers

    val isAnonymous: Boolean get() = providers.isEmpty()

    fun linkWithCredential(credential: AuthCredential): Task<AuthResult> = auth.link(this, credential)

    /**
     * The name is changed only on this object and the task is already complete, while Firebase
     * sends the change to its server and completes the task later.
     */
    fun updateProfile(request: UserProfileChangeRequest): Task<Void> {
        if (request.displayNameSet) displayName = request.displayName
        return Tasks.forResult(null)
    }

    internal fun addProvider(credential: AuthCredential) {
        providers.removeAll { it.providerId == credential.provider }
        providers.add(ProviderInfo(uid, credential.provider, displayName, credential.email))
    }

    private class ProviderInfo(
        override val uid: String,
        override val providerId: String,
        override val displayName: String?,
        override val email: String?
    ) : UserInfo
}

class AuthResult internal constructor(val user: FirebaseUser?)
