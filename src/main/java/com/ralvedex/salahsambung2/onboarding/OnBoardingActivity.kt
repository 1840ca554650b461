/*
 * Runs a paged onboarding flow: the next button advances the pager until page index 3, where it
 * stores the onboarding flag in AppPrefs, opens LandingActivity and finishes, while back returns
 * to the first page.
 */
package com.ralvedex.salahsambung2.onboarding

import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import app.core.data.PageChangeListener
import app.onboarding.IndicatorUpdater
import app.onboarding.OnBoardingPagerAdapter
import app.prefs.AppPrefs
import com.ralvedex.salahsambung2.R
import com.ralvedex.salahsambung2.landing.LandingActivity
import kotlinx.android.synthetic.main.activity_onboarding.*

class OnBoardingActivity : AppCompatActivity() {

    override fun onBackPressed() {
        // Back jumps straight to page 0, not one page back; only from the first page does it
        // leave.
        if (viewPager.currentItem != 0) {
            viewPager.currentItem = 0
        } else {
            super.onBackPressed()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_onboarding)

        btnNext.setOnClickListener {
            // Page index 3 is treated as the final page.
            if (viewPager.currentItem == 3) {
                AppPrefs.onBoardingHolder.value.set(true)
                startActivity(Intent(this@OnBoardingActivity, LandingActivity::class.java))
                // Finishing keeps back from returning here.
                finish()
            } else {
                viewPager.currentItem = viewPager.currentItem + 1
            }
        }

        viewPager.adapter = OnBoardingPagerAdapter(this, this)
        viewPager.registerOnPageChangeCallback(PageChangeListener(IndicatorUpdater(this)))
    }
}
