package app.billing.data

import androidx.lifecycle.LiveData
import com.android.billingclient.api.SkuDetails

/**
 * Source of the augmented skus for the UI, with per-sku entitlement updates.
 */
interface AugmentedSkuRepository {
    fun getAugmentedSkus(): LiveData<List<AugmentedSkuDetails>>

    fun updateEntitlement(sku: String, entitlement: Boolean)

    fun augment(skuDetails: SkuDetails): SkuDetails
}
