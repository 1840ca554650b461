/*
 * Click listener that forwards every click on its view to the slider activity's onBackPressed.
 */
package app.imageslider

import android.view.View
import com.ralvedex.salahsambung2.imageslider.ImageSliderActivity

class BackButtonListener(private val activity: ImageSliderActivity) : View.OnClickListener {
    override fun onClick(view: View) {
        activity.onBackPressed()
    }
}
