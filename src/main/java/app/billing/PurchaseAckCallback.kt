/*
 * Receives the result of acknowledging one purchase and posts a trace line saying whether it was
 * acknowledged, together with its skus. PurchaseProcessor.acknowledge passes onAcknowledged to
 * acknowledgePurchase as a method reference, and the trace is posted from a Default-dispatcher
 * coroutine.
 */
package app.billing

import app.billing.data.PurchaseEntity
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class PurchaseAckCallback(
    private val purchase: Purchase,
    private val processor: PurchaseProcessor,
    private val cachedPurchases: List<PurchaseEntity>
) {
    /**
     * Logs whether the store acknowledged the purchase; purchase and cache are unused.
     */
    fun onAcknowledged(result: BillingResult) {
        CoroutineScope(Job() + Dispatchers.Default).launch {
            // Only OK counts as acknowledged; any other code appends Play's debug message.
            val outcome = if (result.responseCode == BillingClient.BillingResponseCode.OK) "is successfully acked"
                else "failed to ack: ${result.debugMessage}"
            processor.repository.setDebuggingLiveData("processing purchase. sku = ${purchase.skus} $outcome")
        }
    }
}
