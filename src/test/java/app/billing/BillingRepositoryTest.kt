/*
 * Robolectric tests of the billing stack through BillingViewModel and DebugBillingActivity, using
 * BillingClient test data and a new anonymous Firebase user for each test. setUp clears the
 * process-wide LocalBillingDb and BillingRepository instances by reflection and then registers the
 * single pro_version product. The tests follow progress through the view model's log messages or
 * the debug screen's text, polled by waitUntil, which idles the main looper between checks. They
 * cover a purchase refused by its signature, a server copy that revokes a stored pro entitlement,
 * and a cancelled purchase flow.
 */
package app.billing

import android.app.Application
import android.os.Looper
import android.widget.TextView
import androidx.lifecycle.Observer
import app.billing.data.ProVersion
import app.prefs.AppPrefs
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.SkuDetails
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.firestore.FirebaseFirestore
import com.ralvedex.salahsambung2.DebugBillingActivity
import com.ralvedex.salahsambung2.R
import com.ralvedex.salahsambung2.billing.db.LocalBillingDb
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class BillingRepositoryTest {
    private lateinit var app: Application
    /**
     * Collects every log message the view model emits; printed when a wait times out.
     */
    private val log = mutableListOf<String>()
    private val logObserver = Observer<String> { log.add(it) }

    @Before
    fun setUp() {
        // Cleared before each test as well, in case an earlier class left an instance.
        resetSingletons()
        app = RuntimeEnvironment.getApplication()
        BillingClient.clearTestData()
        BillingClient.addTestProduct(SkuDetails(PRODUCT))
        // The sign-in task is not awaited; currentUser is read later, after the waits.
        FirebaseAuth.getInstance().signInAnonymously() // a new user: no server copy yet
    }

    @After
    fun tearDown() {
        BillingClient.clearTestData()
        resetSingletons()
    }

    /** Both are per-process singletons, while each test has a new Application and database file. */
    private fun resetSingletons() {
        // The open database is closed before its field is nulled, so the next getInstance opens a
        // new one.
        LocalBillingDb::class.java.getDeclaredField("INSTANCE").apply { isAccessible = true }.let {
            (it.get(null) as LocalBillingDb?)?.close()
            it.set(null, null)
        }
        BillingRepository::class.java.getDeclaredField("INSTANCE").apply { isAccessible = true }.set(null, null)
    }

    @Test
    fun purchaseAddedByTestIsRefusedBySignatureCheck() {
        // By the test's premise, this signature does not pass the check.
        BillingClient.addTestPurchase(Purchase(PURCHASE, "c2lnbmF0dXJl"))
        // A query time of now keeps the repository from asking the server again during this test.
        AppPrefs.lastSecureServerQueryTime.set(System.currentTimeMillis()) // no server resync now
        val viewModel = BillingViewModel(app)
        viewModel.logMessages.observeForever(logObserver)
        // Observed so the LiveData stays active and its value stays current.
        viewModel.inAppSkus.observeForever { }

        // This line shows the purchase reached processing; the rest of the test checks what did
        // not follow.
        waitUntil("the purchase reaches PurchaseProcessor") {
            "processing purchase. sku = [pro_version]" in log
        }
        waitUntil("the product is cached") { viewModel.inAppSkus.value?.size == 1 }
        // No event marks the end of processing, so the test waits a fixed 500 ms for any grant.
        val settle = System.currentTimeMillis() + 500 // time for any grant that would follow
        waitUntil("the processor settles") { System.currentTimeMillis() > settle }

        assertTrue("processPurchases called. purchases size = 1" in log)
        // No validity message, no local save and no upload to the server.
        assertFalse(log.any { it.contains("is purchased and valid") })
        assertFalse(log.any { it.startsWith("saveToLocalDatabase") || it.startsWith("sendPurchasesToServer") })
        val db = LocalBillingDb.getInstance(app)
        runBlocking(Dispatchers.IO) {
            // Nothing was stored: no entitlement row and no cached purchases.
            assertNull(db.purchaseDao().getEntitlementState())
            assertTrue(db.subscriptionDao().getCachedPurchases().isEmpty())
        }
        val uid = FirebaseAuth.getInstance().currentUser!!.uid
        // No purchase document was written for this user.
        assertFalse(FirebaseFirestore.getInstance().collection("purchases").document(uid).get().result.exists())
        // With no valid purchase, the product can still be bought.
        assertTrue(viewModel.inAppSkus.value!!.single().canPurchase)
    }

    @Test
    fun serverCopyWithoutProPurchaseRevokesPro() {
        val dao = LocalBillingDb.getInstance(app).purchaseDao()
        // Starts from a stored pro entitlement.
        runBlocking(Dispatchers.IO) { dao.insert(ProVersion(true)) }
        // 0 makes the last server read look long past, so the server resync runs at start.
        AppPrefs.lastSecureServerQueryTime.set(0L) // the last server read is long past
        val viewModel = BillingViewModel(app)
        viewModel.logMessages.observeForever(logObserver)
        val states = mutableListOf<Boolean?>()
        // Records each entitlement value in order, with null when there is no row.
        viewModel.proVersion.observeForever { states.add(it?.entitled) }

        waitUntil("the server resync revokes pro") { states.lastOrNull() == false }

        // The first value is the stored true, so the change to false came from the resync.
        assertEquals(true, states.first())
        assertFalse(runBlocking(Dispatchers.IO) { dao.getEntitlementState()!!.isPro })
        // The resync recorded a new query time.
        assertTrue(AppPrefs.lastSecureServerQueryTime.get() > 0L)
    }

    @Test
    fun debugScreenLogsStateAndReportsCancelledFlow() {
        // Setup connects and loads in the background; the checks below wait on the text view.
        val activity = Robolectric.buildActivity(DebugBillingActivity::class.java).setup().get()
        val tvDebug = activity.findViewById<TextView>(R.id.tvDebug)

        waitUntil("the product and the entitlement are logged") {
            "inAppLiveData: pro_version" in tvDebug.text && "entitled: false" in tvDebug.text
        }
        assertTrue("connectToPlayBillingService" in tvDebug.text)
        assertEquals("Debug Billing", activity.findViewById<TextView>(R.id.tvToolbarTitle).text.toString())

        // The stand-in's purchase screen is always backed out of.
        activity.findViewById<TextView>(R.id.btnPurchase).performClick()
        // Waits for the error text the cancelled flow produces.
        waitUntil("the cancelled flow is reported") {
            "error: There was an error processing the purchase" in tvDebug.text
        }
    }

    /**
     * Polls for up to 30 s; on timeout, the error names what was awaited and includes the log.
     */
    private fun waitUntil(what: String, condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 30_000
        while (!condition()) {
            check(System.currentTimeMillis() < end) { "timed out waiting until $what; log: $log" }
            // Runs posted main-thread work such as LiveData updates, then sleeps 10 ms so
            // background threads can progress.
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
    }

    companion object {
        /**
         * The productId, pro_version, is the sku named in the log checks.
         */
        const val PRODUCT = """{"productId":"pro_version","type":"inapp","price":"Rp 15.000","title":"Pro version","description":"All chat endings"}"""
        /**
         * A pro_version purchase in purchaseState 0, not yet acknowledged.
         */
        const val PURCHASE = """{"orderId":"GPA.1234-5678-9012-34567","packageName":"com.ralvedex.salahsambung2","productId":"pro_version","purchaseTime":1600000000000,"purchaseState":0,"purchaseToken":"token-1","acknowledged":false}"""
    }
}
