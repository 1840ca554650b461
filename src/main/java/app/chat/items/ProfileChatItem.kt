/*
 * Binds a profile header row: a circular avatar, a title, a formatted date and an optional status
 * line. A single bind call writes all values from the item's public fields to the holder's views,
 * and this item has no lock state.
 */
package app.chat.items

import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ImageView.ScaleType.CENTER_CROP
import android.widget.LinearLayout
import android.widget.TextView
import app.core.data.Padding
import app.core.data.image.ImageHolder
import app.util.ViewUtils
import app.util.ViewUtils.Companion.loadImage
import com.ralvedex.salahsambung2.R
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

abstract class ProfileChatItem : BaseItem<ProfileChatItem.ProfileChatHolder>() {
    override fun getContainer2(holder: ProfileChatHolder): ViewGroup = holder.container

    @JvmField
    var avatar: ImageHolder? = null
    @JvmField
    var title: String = ""
    /**
     * Defaults to the moment the item is created, so an item whose date is never set shows its own
     * creation time.
     */
    @JvmField
    var date: Date = Date()
    @JvmField
    var status: String? = null

    /**
     * Zero padding by default, read and written through the padding override.
     */
    @JvmField
    var padding6 = Padding(0, 0)

    override var padding: Padding
        get() = padding6
        set(value) { padding6 = value }

    override fun bind(holder: ProfileChatHolder) {
        super.bind(holder)

        with(holder) {
            ivProfilePicture.loadImage(
                context = ivProfilePicture.context,
                image = ViewUtils.createImageHolder {
                    // With a null avatar, both url and drawableRes are null in the request.
                    url = avatar?.url
                    drawableRes = avatar?.drawableRes
                    transformation = "circle"
                    scaleType = CENTER_CROP
                }
            )

            tvTitle.text = title

            // A new formatter on each bind keeps SimpleDateFormat, which is not thread-safe,
            // unshared. hh is a 12-hour clock, so 14:07 prints as 02:07 PM after the month name
            // and the two-digit day.
            val timeSdf = SimpleDateFormat("MMMM dd 'at' hh:mm a", Locale.getDefault())
            val dateString = date.let(timeSdf::format)
            tvDate.text = dateString

            // A null status leaves the view empty.
            tvStatus.text = status
        }
    }

    class ProfileChatHolder : BaseHolder() {
        val container: LinearLayout by bind(
            R.id.container)
        val ivProfilePicture: ImageView by bind(
            R.id.ivProfilePicture)
        val tvTitle: TextView by bind(
            R.id.tvTitle)
        val tvDate: TextView by bind(
            R.id.tvDate)
        val tvStatus: TextView by bind(
            R.id.tvStatus)
    }
}
