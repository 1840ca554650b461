package app.billing.data

import com.android.billingclient.api.Purchase

/**
 * DAO for the locally saved purchases.
 */
internal interface PurchaseDao {

    /**
     * Gets the list of saved purchases.
     */
    suspend fun getPurchaseWrappers(): List<PurchaseEntity>

    /**
     * Saves an array of purchases
     */
    suspend fun savePurchases(userId: String, vararg purchases: Purchase)

    /**
     * Updates a saved entity, whose mutable part is its state field.
     */
    suspend fun updatePurchase(purchase: PurchaseEntity)
}
