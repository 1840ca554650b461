// Stand-in for Cloud Firestore's FieldValue (not served): arrayUnion adds the values not yet in the stored array.
package com.google.firebase.firestore

abstract class FieldValue internal constructor() {
    internal class ArrayUnion(val elements: List<Any?>) : FieldValue()

    companion object {
        @JvmStatic
        fun arrayUnion(vararg elements: Any?): FieldValue = ArrayUnion(elements.toList())
    }
}
