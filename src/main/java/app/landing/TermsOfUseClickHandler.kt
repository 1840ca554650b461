/*
 * Click handler that runs the activity's exit animation with a terms of use opener, then redraws
 * its text view.
 */
package app.landing

import android.view.View
import android.widget.TextView
import com.ralvedex.salahsambung2.landing.LandingActivity

class TermsOfUseClickHandler(private val view: TextView, val activity: LandingActivity) : (View) -> Unit {
    override fun invoke(clickedView: View) {
        activity.animateOut(TermsOfUseOpener(this))

        view.invalidate()
    }
}
