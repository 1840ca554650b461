/*
 * Holds a sku's store details plus whether it can be purchased.
 */
package app.billing.data

data class AugmentedSkuDetails(
    val sku: String,
    val canPurchase: Boolean,
    val type: String?,
    val price: String?,
    val title: String?,
    val description: String?,
    val originalJson: String?
)
