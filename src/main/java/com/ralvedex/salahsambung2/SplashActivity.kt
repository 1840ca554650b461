/*
 * Sends the user to one of three screens and then closes itself. The onboarding screen comes first
 * if onboarding is not done. Otherwise the home screen opens after a completed login and the
 * landing screen opens in every other case.
 */
package com.ralvedex.salahsambung2

import android.content.Intent
import android.os.Bundle
import com.ralvedex.salahsambung2.home.HomeActivity
import com.ralvedex.salahsambung2.landing.LandingActivity
import com.ralvedex.salahsambung2.onboarding.OnBoardingActivity
import app.core.data.AuthManager
import app.core.data.AuthManager.AuthState
import app.prefs.AppPrefs
import app.base.AnalyticsActivity

class SplashActivity : AnalyticsActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val onBoardingDone: Boolean = AppPrefs.onBoardingHolder.value.get()

        if (onBoardingDone.not()) {
            startActivity(Intent(this, OnBoardingActivity::class.java))
        } else {
            if (AuthManager.state == AuthState.LOGIN_COMPLETE) {
                startActivity(Intent(this, HomeActivity::class.java))
            } else {
                val landingIntent = Intent(this, LandingActivity::class.java)
                startActivity(landingIntent)
            }
        }

        // finish removes the splash from the back stack, so pressing back never returns here.
        finish()
        // Zero animations let the splash disappear without a transition.
        overridePendingTransition(0, 0)
    }
}
