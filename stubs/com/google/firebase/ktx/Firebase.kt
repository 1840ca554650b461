// Stand-in for firebase-common-ktx's com.google.firebase.ktx.Firebase (not served): the receiver of the ktx extension properties.
package com.google.firebase.ktx

object Firebase
