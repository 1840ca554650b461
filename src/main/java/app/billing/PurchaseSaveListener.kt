/*
 * Adds purchase strings to a Firestore document once a read of that document finishes. If the
 * snapshot already has a "purchases" field, the strings are merged in; otherwise the document is
 * set to that list. Any failure is sent to Crashlytics.
 */
package app.billing

import com.android.billingclient.api.Purchase
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.firebase.firestore.DocumentReference
import com.google.firebase.firestore.DocumentSnapshot
import com.google.firebase.firestore.FieldValue

/**
 * Adds the purchases to the user's document, creating the field when it is missing.
 */
class PurchaseSyncListener(
    private val docRef: DocumentReference,
    private val purchases: List<String>,
    private val webservice: BillingWebservice,
    activePurchases: Set<Purchase>
) :
    OnCompleteListener<DocumentSnapshot> {


    override fun onComplete(task: Task<DocumentSnapshot>) {
        try {
            // Reading the result of a failed task throws, which sends control to the catch below.
            val result: DocumentSnapshot? = task.result
            if (result != null && result.contains("purchases")) {
                // arrayUnion adds only entries not already present, so repeated strings are stored
                // once.
                docRef.update(
                    "purchases",
                    FieldValue.arrayUnion(*purchases.toTypedArray())
                )
            } else {
                docRef.set(mapOf("purchases" to purchases))
            }
        } catch (e: Exception) {
            FirebaseCrashlytics.getInstance().recordException(e)
        }

    }
}
