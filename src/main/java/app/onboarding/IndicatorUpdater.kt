/*
 * Highlights the onboarding page indicator for a page position, and can be passed wherever an
 * (Int) -> Unit callback is expected.
 */
package app.onboarding

import android.view.View
import com.ralvedex.salahsambung2.R
import com.ralvedex.salahsambung2.onboarding.OnBoardingActivity

class IndicatorUpdater(val activity: OnBoardingActivity): Function1<Int, Unit> {
    override fun invoke(position: Int) {
        val indicators = listOf<View?>(
            activity.findViewById(R.id.indicator1),
            activity.findViewById(R.id.indicator2),
            activity.findViewById(R.id.indicator3),
            activity.findViewById(R.id.indicator4)
        )

        // Dims all four indicators, then brightens the current one. A position outside 0..3 leaves
        // all of them dimmed.
        indicators.forEach { it?.alpha = 0.5f }

        indicators.getOrNull(position)?.alpha = 1f
    }
}
