/*
 * Keeps in-app purchase state in step across the Play Billing client, a local database and a
 * remote document store, and publishes that state as LiveData. Callers get the single instance
 * through getInstance and must call startDataSourceConnections before anything else. That call
 * fills the lateinit clients and starts the connection; Play then calls back into
 * onBillingSetupFinished, which queries sku details and owned purchases. Purchases from any source
 * go through processPurchases into PurchaseProcessor, which sends new ones to the server and to
 * saveToLocalDatabase. Many steps post a trace string to debugLiveData, and Play calls are wrapped
 * in RetryPolicies so a dropped connection is reopened first.
 */
package app.billing

import android.app.Activity
import android.app.Application
import android.util.Log
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.billing.data.AugmentedSkuDetails
import app.billing.data.ProVersion
import app.core.data.AuthManager
import app.prefs.AppPrefs
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClient.BillingResponseCode
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.SkuDetails
import com.android.billingclient.api.SkuDetailsParams
import com.android.billingclient.api.SkuDetailsResponseListener
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.ralvedex.salahsambung2.billing.db.LocalBillingDb
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.util.Date
import java.util.concurrent.atomic.AtomicInteger

/**
 * Implements all three Play billing listeners itself, so the same instance is passed to the client
 * builder, to startConnection and to querySkuDetailsAsync.
 */
class BillingRepository private constructor(
    val application: Application
) : PurchasesUpdatedListener,
    BillingClientStateListener,
    SkuDetailsResponseListener {

    // Lateinit properties
    lateinit var playStoreBillingClient: BillingClient
    /**
     * Set from localCacheLazy in startDataSourceConnections; proVersion, augmentedSkus and every
     * DAO call in the billing classes read it.
     */
    lateinit var localCacheBillingClient: LocalBillingDb

    /**
     * Its db gives sendPurchasesToServer the purchases collection, and SecureQueryCoroutine calls
     * its queryPurchases.
     */
    lateinit var secureServerBillingClient: BillingWebservice

    /**
     * Optional UI callback; while it is null, setup and purchase errors are only logged and
     * traced.
     */
    var listener: BillingRepository.BillingCallbacks? = null
    /**
     * Written with postValue so background threads can post; only the latest value posted before
     * the main thread runs is delivered to observers.
     */
    val debugLiveData = MutableLiveData<String>()

    /**
     * Both are read by startDataSourceConnections, which must run before any callback, or the
     * lateinit clients throw UninitializedPropertyAccessException.
     */
    private val localCacheLazy by lazy { LocalBillingDb.getInstance(application) }

    private val secureServerClientLazy by lazy { BillingWebservice() }

    /** The pro_version row, null until one is stored. */
    val proVersion: LiveData<ProVersion> by lazy { localCacheBillingClient.purchaseDao().proVersion }

    /** The sku details cached from Play. */
    val augmentedSkus: LiveData<List<AugmentedSkuDetails>> by lazy { localCacheBillingClient.cacheDao().getAugmentedSkus() }

    /**
     * Opens the local cache and the server client, then connects to Play Billing.
     */
    fun startDataSourceConnections() {
        // Taking the values from the lazy delegates means a repeated call reuses the same database
        // and server client, while a new BillingClient is built on every call.
        localCacheBillingClient = localCacheLazy
        secureServerBillingClient = secureServerClientLazy
        playStoreBillingClient = BillingClient.newBuilder(application)
            .enablePendingPurchases()
            .setListener(this)
            .build()
        connectToPlayBillingService()
    }

    fun endDataSourceConnections() {
        // Throws if startDataSourceConnections has not run yet, since playStoreBillingClient is
        // lateinit.
        playStoreBillingClient.endConnection()
    }

    /**
     * Starts Play's purchase screen for the sku; the result comes back in onPurchasesUpdated.
     */
    fun launchBillingFlow(activity: Activity, augmentedSkuDetails: AugmentedSkuDetails) {
        // Rebuilds Play's SkuDetails from the JSON cached in AugmentedSkuDetails; an entry without
        // originalJson throws NullPointerException here.
        val skuDetails = SkuDetails(augmentedSkuDetails.originalJson!!)
        val purchaseParams = BillingFlowParams.newBuilder().setSkuDetails(skuDetails).build()
        // The launch happens in a coroutine on the main dispatcher, so this method returns before
        // the flow starts; if the client is not ready it reconnects and waits first.
        RetryPolicies.taskExecutionRetryPolicy(playStoreBillingClient, this) {
            playStoreBillingClient.launchBillingFlow(activity, purchaseParams)
        }
    }

    override fun onPurchasesUpdated(updatedResult: BillingResult, purchases: List<Purchase>?) {
        val status = updatedResult.responseCode
        debugLiveData.postValue("onPurchaseUpdated called. response code: $status")
        // OK hands the purchases to processing, ITEM_ALREADY_OWNED re-reads the owned purchases so
        // the item is restored locally, and every other code except DEVELOPER_ERROR, USER_CANCELED
        // included, is reported to the listener and to Crashlytics as a failure.
        when (status) {
            BillingResponseCode.OK -> {
                debugLiveData.postValue("onPurchaseUpdated OK. purchases[0] = ${purchases?.getOrNull(0)?.skus ?: 0}")
                // A null list is skipped; toSet drops duplicate entries before processing.
                purchases?.let { processPurchases(it.toSet()) }
            }

            BillingResponseCode.DEVELOPER_ERROR -> {
                debugLiveData.postValue("onPurchaseUpdated DEVELOPER ERROR")
                Log.e("BillingRepository", "Your app's configuration is incorrect. Review in the Google Play" +
                        "Console. Possible causes of this error include: APK is not signed " +
                        "with release key; SKU productId mismatch.")
            }

            BillingResponseCode.ITEM_ALREADY_OWNED -> {
                debugLiveData.postValue("onPurchaseUpdated OWNED")
                FirebaseCrashlytics.getInstance().log("onPurchasesUpdated, timestamp = ${Date().time}")
                queryPurchasesAsync()
            }

            else -> {
                debugLiveData.postValue("onPurchaseUpdated ELSE")
                listener?.onPurchaseFailed("There was an error processing the purchase")
                FirebaseCrashlytics.getInstance().recordException(BillingException(
                    "BillingClient.BillingResponse error code: $status"))
            }
        }
    }

    override fun onBillingSetupFinished(result: BillingResult){
        debugLiveData.postValue("onBillingSetupFinished called")
        when (val status = result.responseCode) {
            BillingResponseCode.OK -> {
                debugLiveData.postValue("onPurchaseUpdated OK")
                listener?.onBillingSetupResult(null)
                // Resets the shared connection counter to 1 after each successful connection.
                RetryPolicies.connectionCounter.set(1)
                debugLiveData.postValue("querySkuDetailsAsync called")
                val params = SkuDetailsParams.newBuilder()
                // Only the pro_version in-app sku is requested; the details arrive in
                // onSkuDetailsResponse.
                params.setSkusList(ProductConstants.proVersionSkus).setType(BillingClient.SkuType.INAPP)
                RetryPolicies.taskExecutionRetryPolicy(playStoreBillingClient, this) {
                    playStoreBillingClient.querySkuDetailsAsync(params.build(), this@BillingRepository)
                }
                // Runs alongside the sku query; both go through the retry wrapper and neither
                // waits for the other.
                queryPurchasesAsync()
            }

            BillingResponseCode.BILLING_UNAVAILABLE -> {
                debugLiveData.postValue("onPurchaseUpdated UNAVAILABLE")
                listener?.onBillingSetupResult("Google Play Billing is not available on this device")
            }

            else -> {
                debugLiveData.postValue("onPurchaseUpdated ERROR")
                listener?.onBillingSetupResult("There was an error while setting up Google Play Billing")
                FirebaseCrashlytics.getInstance().recordException(BillingException(
                    "onBillingSetupFinished with failure response code: $status"))
            }
        }
    }

    override fun onSkuDetailsResponse(
        rs: BillingResult,
        skuDetailsList: List<SkuDetails>?
    ) {
        // rs is not read here; only whether the list is empty decides, so a null or empty list
        // writes nothing to the cache.
        debugLiveData.postValue("onSkuDetailsResponse called. skuDetailsList size = ${skuDetailsList?.size ?: 0}")
        (skuDetailsList ?: emptyList()).isNotEmpty().let { valid ->
            if (valid) CoroutineScope(Job() + Dispatchers.Default).launch {
                // Each entry is inserted one at a time on a Default-dispatcher coroutine, away
                // from the billing callback thread.
                skuDetailsList?.forEach { localCacheBillingClient.cacheDao().insertSkuDetails(it) }
            }
        }
    }

    override fun onBillingServiceDisconnected() {
        debugLiveData.postValue("onBillingServiceDisconnected called")
        // Reconnects from a fresh coroutine on the main dispatcher; the outcome of the new attempt
        // comes back through onBillingSetupFinished.
        CoroutineScope(Job() + Dispatchers.Main).launch {
            connectToPlayBillingService()
        }
    }

    // SECTION 1: Play Store Billing Management
    /**
     * Starts a connection to Google Play Billing if the client is not ready yet.
     */
    fun connectToPlayBillingService(): Boolean {
        debugLiveData.postValue("connectToPlayBillingService called")
        // Returns true when a connection attempt was started and false when the client was already
        // ready.
        if (!playStoreBillingClient.isReady) {
            debugLiveData.postValue("connectToPlayBillingService ready")
            playStoreBillingClient.startConnection(this)
            return true
        }
        return false
    }

    // SECTION 2: Database Operations

    suspend fun insert(state: ProVersion) {
        // Keeps the DAO insert off the main thread.
        withContext(Dispatchers.Default){
            setDebuggingLiveData("insert called. entitlement = $state")
            localCacheBillingClient.purchaseDao().insert(state)
        }
    }

    // SECTION 3: Purchase Processing

    /**
     * Validates, acknowledges and stores the given purchases.
     */
    fun processPurchases(purchasesSet: Set<Purchase>) =
        CoroutineScope(Job() + Dispatchers.Default).launch {
            PurchaseProcessor(this@BillingRepository, purchasesSet).processPurchases()
        }


    class BillingException(msg: String) : Throwable(msg)

    /**
     * Queries existing purchases from Play Billing.
     */
    fun queryPurchasesAsync() {
        debugLiveData.postValue("queryPurchasesAsync called")
        FirebaseCrashlytics.getInstance().log("queryPurchaseAsync, timestamp = ${Date().time}")
        /**
         * The task calls the client's synchronous queryPurchases and passes the result to
         * processPurchases; QueryPurchasesRunner only invokes it inside the retry wrapper.
         */
        val task = QueryPurchasesTask(this)
        RetryPolicies.taskExecutionRetryPolicy(playStoreBillingClient, this) {
            QueryPurchasesRunner(task).run()
        }
    }

    suspend fun queryPurchasesFromSecureServer() {
        setDebuggingLiveData("queryPurchasesFromSecureServer called")
        SecureQueryTask(this).launchQuery()
        // Stored as soon as the query coroutine is launched, not when it ends, because launchQuery
        // returns a Job without waiting; PurchaseProcessor compares this time against its two-hour
        // limit.
        AppPrefs.lastSecureServerQueryTime.set(Date().time)
    }


    suspend fun saveToLocalDatabase(newBatch: Set<Purchase>) {
        setDebuggingLiveData("saveToLocalDatabase called. newBatch size = ${newBatch.size}")
        // Each purchase holding a pro_version sku stores ProVersion(true) and calls updateSku with
        // false, the negation of entitled.
        newBatch.forEach { purchase ->
            purchase.skus.forEach { sku ->
                if (sku == "pro_version") {
                    setDebuggingLiveData("saveToLocalDatabase called. has ProVersion")
                    val proVersion = ProVersion(true)
                    insert(proVersion)
                    localCacheBillingClient.cacheDao().updateSku(sku, !proVersion.entitled)
                }
            }
        }

        // The whole batch is then passed to replaceAll under the current user id, or an empty
        // string when nobody is signed in; an empty batch still runs replaceAll.
        localCacheBillingClient.subscriptionDao().replaceAll(AuthManager.currentUser?.uid ?: "", *newBatch.toTypedArray())
    }

    suspend fun sendPurchasesToServer(validPurchases: Set<Purchase>) {
        setDebuggingLiveData("sendPurchasesToServer called. purchases size = ${validPurchases.size}. purchases[0] = ${validPurchases.firstOrNull()?.skus ?: -1}")
        validPurchases.forEach {
            setDebuggingLiveData("purchase = $it")
        }

        val userId = AuthManager.currentUser?.uid
        // Without a signed-in user nothing is sent.
        if (userId != null) {
            // Each purchase becomes one record of originalJson and signature joined by "|". The
            // user's document is read first and PurchaseSyncListener gets the result along with
            // these records. An exception thrown while starting the read goes to Crashlytics
            // instead of propagating.
            secureServerBillingClient.db.collection("purchases").document(userId)
                .let {userPurchasesRef -> validPurchases.map { "${it.originalJson}|${it.signature}" }.let { purchaseRecords ->
                    PurchaseSyncListener(userPurchasesRef, purchaseRecords, secureServerBillingClient, validPurchases)
                        .let {l ->
                            try { userPurchasesRef.get().addOnCompleteListener(l) } catch (e: Exception) { FirebaseCrashlytics.getInstance().recordException(e) }
                        }
                } }
        }
    }

    /**
     * onBillingSetupResult gets null on success or a message to show; onPurchaseFailed gets a
     * message for any purchase result other than OK, ITEM_ALREADY_OWNED or DEVELOPER_ERROR.
     */
    interface BillingCallbacks {
        fun onBillingSetupResult(error: String?)
        fun onPurchaseFailed(error: String?)
    }

    /**
     * Callable from any coroutine; it switches to the main dispatcher just to post the message.
     */
    suspend fun setDebuggingLiveData(message: String?) {
        withContext(Dispatchers.Main){
            debugLiveData.postValue(message)
        }
    }

    /**
     * Each taskExecutionRetryPolicy call launches its own coroutine, so calls made back to back
     * run independently and each may start a connection.
     */
    object RetryPolicies {
        val connectionCounter = AtomicInteger(1)

        fun taskExecutionRetryPolicy(
            billingClient: BillingClient,
            listener: BillingRepository,
            task: () -> Unit
        ) {
            CoroutineScope(Job() + Dispatchers.Main).launch {
                TaskExecutionRetry(billingClient, listener, task).run()
            }
        }
    }

    object ProductConstants {
        /**
         * Read by onBillingSetupFinished for the sku details query.
         */
        val proVersionSkus: List<String> = listOf("pro_version")
    }

    companion object {
        @Volatile
        private var INSTANCE: BillingRepository? = null

        /**
         * Double-checked locking: the volatile read skips the lock once the instance exists, and
         * the second check inside synchronized stops two threads from both constructing one. The
         * application passed on later calls is ignored.
         */
        fun getInstance(application: Application): BillingRepository =
            INSTANCE ?: synchronized(this) {
                INSTANCE ?: BillingRepository(application).also { INSTANCE = it }
            }
    }
}
