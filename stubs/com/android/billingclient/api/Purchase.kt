// Stand-in for the Play Billing Library 4 data classes Purchase and SkuDetails (com.android.billingclient:billing): each reads its fields from the JSON the Play Store signs.
package com.android.billingclient.api

import org.json.JSONObject

/** A purchase as the Play Store reports it: its JSON and the Play Store's signature over that JSON. */
class Purchase(val originalJson: String, val signature: String) {
    private val json = JSONObject(originalJson)

    val orderId: String get() = json.optString("orderId")
    val purchaseToken: String get() = json.optString("purchaseToken")
    val isAcknowledged: Boolean get() = json.optBoolean("acknowledged")

    /** JSON purchaseState 0 = purchased, 2 = pending; anything else is unspecified. */
    val purchaseState: Int
        get() = when (json.optInt("purchaseState", 0)) {
            0 -> PurchaseState.PURCHASED
            2 -> PurchaseState.PENDING
            else -> PurchaseState.UNSPECIFIED_STATE
        }

    val skus: ArrayList<String>
        get() = ArrayList<String>().apply {
            json.optJSONArray("productIds")?.let { ids -> for (i in 0 until ids.length()) add(ids.getString(i)) }
                ?: json.optString("productId").takeIf { it.isNotEmpty() }?.let { add(it) }
        }

    override fun equals(other: Any?) =
        other is Purchase && originalJson == other.originalJson && signature == other.signature

    override fun hashCode() = originalJson.hashCode()

    override fun toString() = "Purchase. Json: $originalJson"

    object PurchaseState {
        const val UNSPECIFIED_STATE = 0
        const val PURCHASED = 1
        const val PENDING = 2
    }

    class PurchasesResult(val billingResult: BillingResult, val purchasesList: List<Purchase>?) {
        val responseCode: Int get() = billingResult.responseCode
    }
}

/** A product's listing in the Play Store catalogue, as JSON. */
class SkuDetails(val originalJson: String) {
    private val json = JSONObject(originalJson)

    val sku: String get() = json.optString("productId")
    val type: String get() = json.optString("type")
    val price: String get() = json.optString("price")
    val title: String get() = json.optString("title")
    val description: String get() = json.optString("description")

    override fun equals(other: Any?) = other is SkuDetails && originalJson == other.originalJson

    override fun hashCode() = originalJson.hashCode()

    override fun toString() = "SkuDetails: $originalJson"
}
