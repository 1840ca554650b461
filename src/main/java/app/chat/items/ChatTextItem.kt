/*
 * Binds a text chat message into a ChatTextHolder: a round profile picture taken from hint, the
 * message text on a grey rounded background, and the send time. The time is formatted once and
 * written to both tvTime and tvTimeReference. Only the profile picture gets clickListener. All
 * values are read during bind, so they must be set before the holder is bound.
 */
package app.chat.items

import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.core.data.Padding
import app.core.data.image.ImageHolder
import app.util.ViewUtils
import com.ralvedex.salahsambung2.R
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

abstract class ChatTextItem : BaseItem<ChatTextItem.ChatTextHolder>() {

    /**
     * Holds the profile picture rather than text; its url and drawableRes go straight to the image
     * loader.
     */
    var hint: ImageHolder? = null
    var text: String? = null
    var clickListener: View.OnClickListener? = null
    /**
     * Defaults to the item's creation time and is shown in 12-hour form, such as "09:30 AM".
     */
    var date = Date()

    override val padding = Padding(
        ViewUtils.dp(4),
        ViewUtils.dp(4)
    )

    override fun getContainer(holder: ChatTextHolder): ViewGroup {
        return holder.container
    }

    class ChatTextHolder : BaseHolder() {
        val container: ConstraintLayout by bind(R.id.container)
        val ivProfile: ImageView by bind(R.id.ivProfile)
        val tvChat: TextView by bind(R.id.tvChat)
        val tvTime: TextView by bind(R.id.tvTime)
        val tvTimeReference: TextView by bind(R.id.tvTimeReference)
    }

    override fun bind(holder: ChatTextHolder) {
        super.bind(holder)
        // One formatted string is computed here and reused for both time views, so they always
        // show identical text.
        val formatter = SimpleDateFormat("hh:mm a", Locale.getDefault())
        val formattedDate = formatter.format(date)

        with(holder.ivProfile) {
            ViewUtils.loadImage(
                this,
                holder.ivProfile.context,
                ViewUtils.imageConfig {
                    url = hint?.url
                    drawableRes = hint?.drawableRes
                    transformation = "circle"
                    scaleType = ImageView.ScaleType.CENTER_CROP
                }
            )
            contentDescription =
                ViewUtils.stringRes(R.string.cd_image_profile, "Friend")
            // A null listener removes any listener set earlier on this view, so the message text
            // itself never gets this listener.
            setOnClickListener(clickListener)
        }

        with(holder.tvChat) {
            // A new drawable is built on every bind, so holders never share one background
            // instance.
            val drawable = GradientDrawable().apply {
                setColor(Color.parseColor("#F1F1F1"))
                cornerRadius = ViewUtils.dp(10).toFloat()
            }
            background = drawable
        }
        holder.tvChat.text = text
        holder.tvTime.text = formattedDate
        // tvTimeReference receives exactly the same string as tvTime.
        holder.tvTimeReference.text = formattedDate
    }
}
