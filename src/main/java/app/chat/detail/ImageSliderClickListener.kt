/*
 * Opens the full-screen image slider for one chat when a view is tapped. The chat's name is passed
 * as the only entry of the extra_images array, and the two screens cross-fade.
 */
package app.chat.detail

import android.content.Intent
import android.view.View
import app.chat.model.Chat
import com.ralvedex.salahsambung2.R
import com.ralvedex.salahsambung2.imageslider.ImageSliderActivity

class ImageSliderClickListener(private val chat: Chat, private val owner: ImageSliderView) :
    View.OnClickListener {
    override fun onClick(v: View) {
        val activity = owner.activity
        Intent(activity, ImageSliderActivity::class.java).apply {
            putExtra("extra_images", arrayOf(chat.name))
            activity.startActivity(this, null)
            activity.overridePendingTransition(R.anim.fade_in, R.anim.fade_out)
        }
    }
}
