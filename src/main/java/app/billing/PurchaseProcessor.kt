/*
 * Filters one batch of Play purchases down to those that are purchased, pass the DAO validity
 * check and are not yet cached for the current user, and acknowledges any that Play has not. New
 * purchases go to sendPurchasesToServer and then to saveToLocalDatabase. When there are none, the
 * repository queries the server again if its last query is older than two hours. The repository's
 * local database must already be set, because its lateinit client is read first.
 */
package app.billing

import app.billing.data.PurchaseEntity
import app.core.data.AuthManager
import app.prefs.AppPrefs
import com.android.billingclient.api.AcknowledgePurchaseParams
import com.android.billingclient.api.Purchase
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class PurchaseProcessor (val repository: BillingRepository, private val purchases: Set<Purchase>) {
    suspend fun processPurchases() {
        repository.setDebuggingLiveData("processPurchases called. purchases size = ${purchases.size}")
        repository.localCacheBillingClient.subscriptionDao().let { dao ->
            val cachedPurchases = dao.getCachedPurchases()
            repository.setDebuggingLiveData("processPurchases called. cachedPurchases size = ${cachedPurchases.size}")

            val validPurchases = HashSet<Purchase>(purchases.size)

            // Process each purchase for validation and acknowledgment
            purchases.forEach { purchase ->
                repository.setDebuggingLiveData("processing purchase. sku = ${purchase.skus}")

                // Only process purchases that are actually purchased and valid
                if (purchase.purchaseState == Purchase.PurchaseState.PURCHASED &&
                    withContext(Dispatchers.Default) { dao.isValid(purchase, repository.application) }) {

                    repository.setDebuggingLiveData("processing purchase. sku = ${purchase.orderId} is purchased and valid")
                    repository.setDebuggingLiveData("processing purchase. sku = ${purchase.skus} is acked: ${purchase.isAcknowledged}")

                    // Acknowledge if needed
                    if (!purchase.isAcknowledged) {
                        repository.setDebuggingLiveData("processing purchase. sku = ${purchase.skus} is not acked")
                        // Returns at once, with the result arriving later in PurchaseAckCallback;
                        // the purchase is kept whether or not the acknowledgment succeeds.
                        acknowledge(purchase, cachedPurchases)
                    }

                    // Purchases already cached for the current user are not new
                    val alreadyCached = cachedPurchases.any {
                        // A cached row with an equal purchase but another user id does not count,
                        // so after a user switch the purchase is treated as new again.
                        it.purchase == purchase && it.userId == (AuthManager.currentUser?.uid ?: "")
                    }
                    if (!alreadyCached) {
                        repository.setDebuggingLiveData("processPurchases valid. sku = ${purchase.skus}")
                        // Add to valid purchases
                        validPurchases.add(purchase)
                    }
                }
            }

            if (validPurchases.isNotEmpty()) {
                repository.sendPurchasesToServer(validPurchases)
                // Save to local database
                repository.saveToLocalDatabase(validPurchases)
            } else if (AppPrefs.lastSecureServerQueryTime.get() + 7200000 < System.currentTimeMillis()) {
                // Resync from the server when the last query is older than two hours
                repository.queryPurchasesFromSecureServer()
            }
        }
    }
    
    private fun acknowledge(purchase: Purchase, cachedPurchases: List<PurchaseEntity>) {
        val token = purchase.purchaseToken

        val params = AcknowledgePurchaseParams.newBuilder()
            .setPurchaseToken(token)
            .build()

        repository.playStoreBillingClient.acknowledgePurchase(params, PurchaseAckCallback(purchase, this, cachedPurchases)::onAcknowledged)
    }
}
