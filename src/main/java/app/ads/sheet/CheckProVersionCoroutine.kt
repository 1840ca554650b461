package app.ads.sheet

import com.ralvedex.salahsambung2.billing.db.LocalBillingDb
import com.ralvedex.salahsambung2.home.HomeActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Reads the pro entitlement as the account screen does (ProVersionCheckJob); a pro player gets no
 * interstitial on Home, so the loaded one is dropped.
 */
suspend fun CheckProVersionCoroutine(activity: HomeActivity) {
    // With no stored entitlement row the player counts as not pro, and the ad is kept.
    val isPro = LocalBillingDb.getInstance(activity.application).purchaseDao()
        .getEntitlementState()?.isPro ?: false
    if (isPro) {
        // The read above runs on the caller's dispatcher; only the change to the controller moves
        // to the main thread.
        withContext(Dispatchers.Main) {
            activity.controller.interstitialAd = null
        }
    }
}
