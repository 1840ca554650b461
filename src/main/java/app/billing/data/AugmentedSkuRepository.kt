package app.billing.data

import androidx.lifecycle.LiveData
import com.android.billingclient.api.SkuDetails

/**
 * Source of the augmented skus for the UI, with per-sku entitlement updates.
 */
interface AugmentedSkuRepository {
    fun getAugmentedSkus(): LiveData<List<AugmentedSkuDetails>>

    fun updateSku(sku: String, canPurchase: Boolean)

    /**
     * Stores the details of a sku, keeping its canPurchase when the sku is already stored (true
     * for a new one).
     */
    fun insertSkuDetails(skuDetails: SkuDetails): SkuDetails
}
