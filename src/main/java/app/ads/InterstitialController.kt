/*
 * Loads one interstitial ad at a time into interstitialAd and shows it only once a persisted count
 * of user actions reaches the remote config value "ads_actions_threshold". loadAd fills or clears
 * the field asynchronously. showAd attaches an AdDismissCallback, which runs the caller's action
 * when the ad is dismissed or fails to show, and after a show clears the field, loads the next ad
 * and resets the counter. The activity is held weakly, so loading and showing are skipped once it
 * has been collected.
 */
package app.ads

import android.app.Activity
import app.prefs.UserPrefs
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback
import com.google.firebase.ktx.Firebase
import com.google.firebase.remoteconfig.ktx.remoteConfig
import java.lang.ref.WeakReference

class InterstitialController(activity: Activity) {

    private val adUnitId = "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX"
    private val activityRef = WeakReference(activity)

    /**
     * Written by the load callbacks below, and cleared by AdDismissCallback after a show and by
     * AdActivity in onDestroy.
     */
    var interstitialAd: InterstitialAd? = null

    fun loadAd() {
        val adRequest = AdRequest.Builder().build()

        activityRef.get()?.let { activity ->
            InterstitialAd.load(activity, adUnitId, adRequest, object: InterstitialAdLoadCallback() {
                override fun onAdLoaded(interstitialAd: InterstitialAd) {
                    this@InterstitialController.interstitialAd = interstitialAd
                }
                override fun onAdFailedToLoad(adError: LoadAdError) {
                    this@InterstitialController.interstitialAd = null
                }
            })
        }

    }

    fun showAd(callbackAction: () -> Unit) {
        // add callback action to ad
        interstitialAd?.fullScreenContentCallback = AdDismissCallback(this, callbackAction)

        val remoteConfig = Firebase.remoteConfig
        // Remote Config returns 0 for a missing key, and a threshold of 0 or below is never in the
        // range, so no ad is shown. Example with threshold 3: at counter 2 the counter becomes 3
        // and the action runs; on the next call an ad is shown if one is loaded.
        val adsActionsThreshold = remoteConfig.getLong("ads_actions_threshold")

        // show the ad only if the counter has reached
        // the threshold
        if (adsActionsThreshold in 1..UserPrefs.adsActionCounter.value) {
            val activity = activityRef.get()
            val ad = interstitialAd
            if (activity != null && ad != null) {
                ad.show(activity)
                return
            }

            // The threshold is reached but there is no ad or activity, so the action runs at once
            // and the counter is left as it is, so the next call tries again.
            callbackAction()
        } else {
            // increase the action counter
            UserPrefs.adsActionCounter.value = UserPrefs.adsActionCounter.value + 1L

            callbackAction()
        }
    }

}
