/*
 * Handles a photo tap on a status post. It starts the slider with all of the status's images and
 * the tapped position as extras, then swaps the screen transition for a fade.
 */
package app.profile

import android.app.Activity
import android.content.Intent
import app.chat.model.Status
import com.airbnb.epoxy.EpoxyController
import com.ralvedex.salahsambung2.R
import com.ralvedex.salahsambung2.imageslider.ImageSliderActivity

/**
 * Opens the photo slider over the status's photos at the tapped one.
 */
class StatusPhotoClickListener(
    val status: Status,
    val activity: Activity,
    controller: EpoxyController
) : (Int) -> Unit {
    override fun invoke(position: Int) {
        Intent(activity, ImageSliderActivity::class.java).let {
            it.putExtra("extra_images", status.images.toTypedArray())
            it.putExtra("extra_position", position)
            activity.startActivity(it)
        }
        // Called right after startActivity, so the fade replaces the default transition for this
        // launch.
        activity.overridePendingTransition(R.anim.fade_in, R.anim.fade_out)
    }
}
