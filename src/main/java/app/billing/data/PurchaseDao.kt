package app.billing.data

import android.app.Application
import android.util.Base64
import com.android.billingclient.api.Purchase
import com.ralvedex.salahsambung2.R
import java.security.KeyFactory
import java.security.Signature
import java.security.spec.X509EncodedKeySpec

/**
 * DAO for the locally saved purchases.
 */
interface PurchaseDao {

    /**
     * Gets the list of saved purchases.
     */
    suspend fun getCachedPurchases(): List<PurchaseEntity>

    /**
     * Saves an array of purchases
     */
    suspend fun savePurchases(userId: String, vararg purchases: Purchase)

    /**
     * Updates a saved entity, whose mutable part is its state field.
     */
    suspend fun updatePurchase(purchase: PurchaseEntity)

    /**
     * Replaces every saved purchase of the user with these, in one transaction.
     */
    suspend fun replaceAll(userId: String, vararg purchases: Purchase)

    /**
     * Checks the Play Store's signature (SHA1withRSA) over the purchase JSON against the app's
     * Play licence key (string billing_public_key). Without a key, or with a bad signature, the
     * purchase is not valid.
     */
    fun isValid(purchase: Purchase, app: Application): Boolean {
        val key = app.getString(R.string.billing_public_key)
        if (key.isEmpty() || purchase.signature.isEmpty()) return false
        return try {
            val publicKey = KeyFactory.getInstance("RSA")
                .generatePublic(X509EncodedKeySpec(Base64.decode(key, Base64.DEFAULT)))
            Signature.getInstance("SHA1withRSA").run {
                initVerify(publicKey)
                update(purchase.originalJson.toByteArray())
                verify(Base64.decode(purchase.signature, Base64.DEFAULT))
            }
        } catch (e: Exception) {
            false
        }
    }
}
