package app.billing

import app.core.data.AuthManager
import com.android.billingclient.api.Purchase
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.firebase.firestore.FirebaseFirestore
import kotlinx.coroutines.tasks.await

class BillingWebservice {

    val db by lazy { FirebaseFirestore.getInstance() }

    /**
     * Download current purchases in the form OriginalJson|Signature and convert them to valid purchase objects
     */
    suspend fun queryPurchases(): List<Purchase> {
        val user = AuthManager.getCurrentUser()
        // Without a signed-in user, no request is made and the result is an empty list.
        val uid = user?.uid ?: return listOf()
        val doc = db.collection("purchases").document(uid)
        // Any failure, including an entry without a "|" separator, is recorded and gives an empty
        // list, not a partial one.
        return try {
            val document = doc.get().await()
            // get the fields
            val purchases = document.get("purchases") as? List<String> ?: emptyList()

            // now split the entries up to figure out what the actual data is and return the purchases
            purchases.map { purchase ->
                purchase.split("|").let { (json, signature) -> Purchase(json, signature) }
            }
        } catch (e: Exception) {
            FirebaseCrashlytics.getInstance().recordException(e)
            listOf()
        }
    }
}
