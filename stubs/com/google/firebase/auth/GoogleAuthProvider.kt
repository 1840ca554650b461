// Stand-in for Firebase Auth's GoogleAuthProvider and AuthCredential (not served): the id token names the Google account; when it is an email address it is the account email.
package com.google.firebase.auth

open class AuthCredential internal constructor(val provider: String, internal val idToken: String) {
    internal val email: String? get() = idToken.takeIf { it.contains('@') }
}

class GoogleAuthProvider private constructor() {
    companion object {
        const val PROVIDER_ID = "google.com"

        @JvmStatic
        fun getCredential(idToken: String?, accessToken: String?): AuthCredential =
            AuthCredential(PROVIDER_ID, idToken ?: accessToken ?: "")
    }
}
