/*
 * Binds a chat message that carries a picture into a ChatImageHolder: a round profile picture, the
 * picture inside a bordered rounded box, and the send time. bind first runs the base bind and then
 * reads the item's properties, so they must be set before the holder is bound. The chat picture
 * starts 185dp wide with wrapped height, and its completion callback resizes it to the loaded
 * image's aspect ratio. The load callbacks also switch the ImageWithLoadingView's loading and
 * error states, and the time is formatted last.
 */
package app.chat.items

import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import app.core.data.Padding
import app.core.data.image.ImageHolder
import app.util.ViewUtils
import com.ralvedex.salahsambung2.R
import com.ralvedex.salahsambung2.customview.ImageWithLoadingView
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

abstract class ChatImageItem : BaseItem<ChatImageItem.ChatImageHolder>() {

    var profileImage: ImageHolder? = null
    var chatImage: ImageHolder? = null
    /**
     * Defaults to the moment the item object is created, and bind shows only its hour and minute.
     */
    var date = Date()
    /**
     * Both listeners are applied on every bind, and passing null removes a listener set earlier on
     * the same view.
     */
    var profileClickListener: View.OnClickListener? = null
    var chatClickListener: View.OnClickListener? = null

    override val padding = Padding(
        ViewUtils.dp(4),
        ViewUtils.dp(4)
    )

    override fun getContainer(holder: ChatImageHolder): ViewGroup {
        return holder.container
    }

    /**
     * Views are resolved by id through BaseHolder's bind delegate, so the inflated layout must
     * contain all four ids.
     */
    class ChatImageHolder : BaseHolder() {
        val container: LinearLayout by bind(R.id.container)
        val ivProfile: ImageView by bind(R.id.ivProfile)
        val ivChat: ImageWithLoadingView by bind(R.id.ivChat)
        val tvTime: TextView by bind(R.id.tvTime)
    }

    override fun bind(holder: ChatImageHolder) {
        super.bind(holder)
        with(holder.ivProfile) {
            ViewUtils.loadImage(
                this,
                holder.ivProfile.context,
                ViewUtils.imageConfig {
                    url = profileImage?.url
                    drawableRes = profileImage?.drawableRes
                    transformation = "circle"
                    scaleType = ImageView.ScaleType.CENTER_CROP
                }
            )
            contentDescription =
                ViewUtils.stringRes(R.string.cd_image_profile, "Friend")
            setOnClickListener(profileClickListener)
        }

        with(holder.ivChat) {
            val drawable = GradientDrawable().apply {
                setColor(Color.parseColor("#F1F1F1"))
                setStroke(ViewUtils.dp(1), Color.parseColor("#DEDEDE"))
                cornerRadius = ViewUtils.dp(10).toFloat()
            }
            background = drawable

            // chat image configuration
            imageView.apply {
                setOnClickListener(chatClickListener)
                // The width is fixed before loading starts so the picture lays out at 185dp, and
                // the height stays wrapped until the real size is known.
                layoutParams = layoutParams.apply {
                    width = ViewUtils.dp(185)
                    height = ViewGroup.LayoutParams.WRAP_CONTENT
                }
                ViewUtils.loadImage(
                    this,
                    context,
                    ViewUtils.imageConfig {
                        url = chatImage?.url
                        drawableRes = chatImage?.drawableRes
                        transformation = "rounded_corner"
                        transformationRadius = ViewUtils.dp(10)
                        scaleType = ImageView.ScaleType.FIT_CENTER
                        useCache = true
                        // Loading and error are cleared whenever the load completes, even if the
                        // resource is null and the resize is skipped.
                        onCompleteListener = { resource ->
                            resource?.let {
                                layoutParams = layoutParams.apply {
                                    width = ViewUtils.dp(185)
                                    // Multiplying before dividing keeps integer precision: with
                                    // dp(185) = 555px, a 400x300 drawable gives 555 * 300 / 400 =
                                    // 416px high.
                                    height = (ViewUtils.dp(185) * it.intrinsicHeight) / it.intrinsicWidth
                                }
                            }
                            holder.ivChat.setLoading(false)
                            holder.ivChat.setError(false)
                        }
                        onErrorListener = {
                            holder.ivChat.setLoading(false)
                            holder.ivChat.setError(true)
                        }
                    }
                )
            }
        }

        with(holder.tvTime) {
            // "hh:mm a" is a 12-hour clock with a marker, so 14:05 shows as "02:05 PM" with
            // locale-dependent wording, and a new formatter is built on each bind.
            val formatter = SimpleDateFormat("hh:mm a", Locale.getDefault())
            text = formatter.format(date)
        }
    }
}
