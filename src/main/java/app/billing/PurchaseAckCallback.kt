package app.billing

import app.billing.data.PurchaseEntity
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
     * The result code is ignored, so a failed acknowledgement is logged as successful; purchase
     * and cache are unused.
     */
    fun onAcknowledged(result: BillingResult) {
        CoroutineScope(Job() + Dispatchers.Default).launch {
            processor.repository.setDebuggingLiveData("processing purchase. sku = ${purchase.skus} is successfully acked")
        }
    }
}
