package app.ads

import app.prefs.UserPrefs
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.FullScreenContentCallback

/**
 * Wraps the post-ad action so it runs when the ad closes or cannot be shown.
 */
class AdDismissCallback(private val controller: InterstitialController,
                        private val callback: () -> Unit): FullScreenContentCallback() {
    override fun onAdDismissedFullScreenContent() {
        // run the callback action
        callback()
    }

    override fun onAdFailedToShowFullScreenContent(adError: AdError) {
        callback()
    }

    /**
     * Clearing the shown ad first stops it from being shown twice; resetting the counter restarts
     * the count toward the threshold.
     */
    override fun onAdShowedFullScreenContent() {
        // drop the ad that has been shown
        controller.interstitialAd = null

        // load the next ad
        controller.loadAd()

        // reset the action counter
        UserPrefs.adsActionCounter.value = 0L
    }
}
