package kotlinx.android.synthetic.main.activity_onboarding

import android.app.Activity
import android.view.View
import androidx.viewpager2.widget.ViewPager2
import com.ralvedex.salahsambung2.R

// The views of layout activity_onboarding that OnBoardingActivity reads by their ids.
val Activity.viewPager: ViewPager2
    get() = findViewById(R.id.viewPager)

/**
 * These are valid only after setContentView with activity_onboarding. Each access looks the view
 * up again.
 */
val Activity.btnNext: View
    get() = findViewById(R.id.btnNext)
