/*
 * Reads the in-app purchases Play holds for the user through the synchronous queryPurchases call
 * and hands them to the repository's processPurchases. A null list becomes an empty set, which is
 * still processed.
 */
package app.billing

import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.Purchase

class QueryPurchasesTask(private val repository: BillingRepository) {
    fun queryPurchases() {
        val purchases = HashSet<Purchase>()

        val rs = repository.playStoreBillingClient.queryPurchases(BillingClient.SkuType.INAPP)

        val validPurchases = rs.purchasesList ?: emptyList()
        repository.debugLiveData.postValue("queryPurchasesAsync. queryPurchases size = ${validPurchases.size}")

        purchases.addAll(validPurchases)
        repository.processPurchases(purchases)
    }
}
