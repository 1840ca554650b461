/*
 * Supplies the four onboarding pages to a ViewPager2, creating each tab fragment with that page's
 * title, description and image resources.
 */
package app.onboarding

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.ralvedex.salahsambung2.R
import com.ralvedex.salahsambung2.onboarding.OnBoardingActivity

class OnBoardingPagerAdapter(val activity: OnBoardingActivity, fa: FragmentActivity) : FragmentStateAdapter(fa) {

    override fun getItemCount(): Int {
        // This fixed count must match the branches in createFragment and the four indicators that
        // IndicatorUpdater handles.
        return 4
    }

    override fun createFragment(position: Int): Fragment {
        // Strings are resolved through activity each time a page is created. Position 3, and any
        // unexpected position, falls to the else branch and shows the fourth page.
        return when (position) {
            0 -> OnBoardingTabFragment.newInstance(activity.getString(R.string.onboarding_1_title), activity.getString(R.string.onboarding_1_desc), R.drawable.img_onboarding_1)
            1 -> OnBoardingTabFragment.newInstance(activity.getString(R.string.onboarding_2_title), activity.getString(R.string.onboarding_2_desc), R.drawable.img_onboarding_2)
            2 -> OnBoardingTabFragment.newInstance(activity.getString(R.string.onboarding_3_title), activity.getString(R.string.onboarding_3_desc), R.drawable.img_onboarding_3)
            else -> OnBoardingTabFragment.newInstance(activity.getString(R.string.onboarding_4_title), activity.getString(R.string.onboarding_4_desc), R.drawable.img_onboarding_4)
        }
    }
}
