package app.ads

import android.os.Bundle
import app.base.AnalyticsActivity
import com.google.firebase.ktx.Firebase
import com.google.firebase.remoteconfig.ktx.remoteConfig
import com.ralvedex.salahsambung2.R

/**
 * Base for activities that show interstitial ads; each instance owns one controller, created on
 * first access and loaded in onCreate.
 */
abstract class AdActivity: AnalyticsActivity() {

    val controller by lazy { InterstitialController(this) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val remoteConfig = Firebase.remoteConfig
        // Defaults are registered before fetching so ads_actions_threshold has a value even when
        // the fetch has not finished.
        remoteConfig.setDefaultsAsync(R.xml.remote_config_defaults)
        remoteConfig.fetchAndActivate()

        controller.loadAd()

    }

    override fun onDestroy() {
        // this activity is no longer running so the loaded ad
        // is released from the controller
        controller.interstitialAd = null

        super.onDestroy()
    }

}
