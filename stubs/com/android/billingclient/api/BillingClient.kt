// Stand-in for the Google Play Billing Library 4 client (com.android.billingclient:billing), which needs the Play Store's billing service: it connects, answers as an account that has paid for nothing, and ends every billing flow cancelled. Only a test's own call (addTestProduct/addTestPurchase) adds a product or a purchase.
package com.android.billingclient.api

import android.app.Activity
import android.content.Context
import android.os.Handler
import android.os.Looper

/** Talks to the (stand-in) Play Store; every answer is delivered on the main thread, as Play does. */
class BillingClient private constructor(private val listener: PurchasesUpdatedListener) {

    private val main = Handler(Looper.getMainLooper())

    var isReady = false
        private set

    /**
     * Always answers OK and never calls onBillingServiceDisconnected, unlike Play, whose
     * connection can drop.
     */
    fun startConnection(stateListener: BillingClientStateListener) {
        main.post {
            isReady = true
            stateListener.onBillingSetupFinished(BillingResult(BillingResponseCode.OK))
        }
    }

    fun endConnection() {
        isReady = false
    }

    fun querySkuDetailsAsync(params: SkuDetailsParams, responseListener: SkuDetailsResponseListener) {
        main.post {
            if (!isReady) {
                responseListener.onSkuDetailsResponse(BillingResult(BillingResponseCode.SERVICE_DISCONNECTED), null)
            } else {
                val found = products.filter { it.sku in params.skusList && it.type == params.skuType }
                responseListener.onSkuDetailsResponse(BillingResult(BillingResponseCode.OK), found)
            }
        }
    }

    /** The purchases the Play Store holds for this account, read from its local cache. */
    fun queryPurchases(skuType: String): Purchase.PurchasesResult =
        if (!isReady) Purchase.PurchasesResult(BillingResult(BillingResponseCode.SERVICE_DISCONNECTED), null)
        else Purchase.PurchasesResult(BillingResult(BillingResponseCode.OK), purchases.toList())

    /** Opens the purchase screen; here the player always backs out, so the flow ends USER_CANCELED. */
    fun launchBillingFlow(activity: Activity, params: BillingFlowParams): BillingResult {
        if (!isReady) return BillingResult(BillingResponseCode.SERVICE_DISCONNECTED)
        main.post { listener.onPurchasesUpdated(BillingResult(BillingResponseCode.USER_CANCELED), null) }
        return BillingResult(BillingResponseCode.OK)
    }

    fun acknowledgePurchase(params: AcknowledgePurchaseParams, responseListener: AcknowledgePurchaseResponseListener) {
        main.post {
            val code = when {
                !isReady -> BillingResponseCode.SERVICE_DISCONNECTED
                // OK leaves the stored purchase as it was: isAcknowledged still reads its JSON,
                // unlike Play, where a later query reports it acknowledged.
                purchases.any { it.purchaseToken == params.purchaseToken } -> BillingResponseCode.OK
                else -> BillingResponseCode.ITEM_NOT_OWNED
            }
            responseListener.onAcknowledgePurchaseResponse(BillingResult(code))
        }
    }

    class Builder internal constructor() {
        private var listener: PurchasesUpdatedListener? = null

        fun setListener(listener: PurchasesUpdatedListener) = apply { this.listener = listener }

        /**
         * Nothing is checked here: build() works without this call, unlike the library, whose
         * build() throws when pending purchases were not enabled.
         */
        fun enablePendingPurchases() = this

        fun build(): BillingClient =
            BillingClient(listener ?: throw IllegalArgumentException("Please provide a valid listener for purchases updates."))
    }

    object SkuType {
        const val INAPP = "inapp"
        const val SUBS = "subs"
    }

    object BillingResponseCode {
        const val SERVICE_DISCONNECTED = -1
        const val OK = 0
        const val USER_CANCELED = 1
        const val SERVICE_UNAVAILABLE = 2
        const val BILLING_UNAVAILABLE = 3
        const val ITEM_UNAVAILABLE = 4
        const val DEVELOPER_ERROR = 5
        const val ERROR = 6
        const val ITEM_ALREADY_OWNED = 7
        const val ITEM_NOT_OWNED = 8
    }

    companion object {
        /** The Play Store's catalogue and this account's purchases: empty unless a test adds to them. */
        private val products = mutableListOf<SkuDetails>()
        private val purchases = mutableListOf<Purchase>()

        @JvmStatic
        fun newBuilder(context: Context) = Builder()

        /** Test-only: lists a product in the Play Store catalogue. */
        @JvmStatic
        fun addTestProduct(details: SkuDetails) { products.add(details) }

        /** Test-only: gives this account a purchase, as if bought elsewhere. */
        @JvmStatic
        fun addTestPurchase(purchase: Purchase) { purchases.add(purchase) }

        /** Test-only: back to an empty catalogue and an unpaid account. */
        @JvmStatic
        fun clearTestData() {
            products.clear()
            purchases.clear()
        }
    }
}

class BillingResult(val responseCode: Int, val debugMessage: String = "")

interface PurchasesUpdatedListener {
    fun onPurchasesUpdated(billingResult: BillingResult, purchases: List<Purchase>?)
}

interface BillingClientStateListener {
    fun onBillingSetupFinished(billingResult: BillingResult)
    fun onBillingServiceDisconnected()
}

interface SkuDetailsResponseListener {
    fun onSkuDetailsResponse(billingResult: BillingResult, skuDetailsList: List<SkuDetails>?)
}

fun interface AcknowledgePurchaseResponseListener {
    fun onAcknowledgePurchaseResponse(billingResult: BillingResult)
}

class SkuDetailsParams private constructor(val skusList: List<String>, val skuType: String) {
    class Builder internal constructor() {
        private var skus: List<String> = emptyList()
        private var type = ""
        fun setSkusList(skusList: List<String>) = apply { skus = ArrayList(skusList) }
        fun setType(type: String) = apply { this.type = type }
        fun build() = SkuDetailsParams(skus, type)
    }

    companion object {
        @JvmStatic
        fun newBuilder() = Builder()
    }
}

class BillingFlowParams private constructor(val skuDetails: SkuDetails) {
    class Builder internal constructor() {
        private var details: SkuDetails? = null
        fun setSkuDetails(skuDetails: SkuDetails) = apply { details = skuDetails }
        fun build() = BillingFlowParams(details ?: throw IllegalArgumentException("SkuDetails must be set"))
    }

    companion object {
        @JvmStatic
        fun newBuilder() = Builder()
    }
}

class AcknowledgePurchaseParams private constructor(val purchaseToken: String) {
    class Builder internal constructor() {
        private var token: String? = null
        fun setPurchaseToken(purchaseToken: String) = apply { token = purchaseToken }
        fun build() = AcknowledgePurchaseParams(token ?: throw IllegalArgumentException("Purchase token must be set"))
    }

    companion object {
        @JvmStatic
        fun newBuilder() = Builder()
    }
}
