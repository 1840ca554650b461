// Stand-in for Firebase Auth's exceptions (not served): an error code plus message.
package com.google.firebase.auth

import com.google.firebase.FirebaseException

open class FirebaseAuthException(val errorCode: String, message: String) : FirebaseException(message)

class FirebaseAuthUserCollisionException(errorCode: String, message: String) :
    FirebaseAuthException(errorCode, message)
