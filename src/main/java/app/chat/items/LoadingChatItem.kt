/*
 * Binds a chat row made of a circular profile image and a rounded, bordered bubble that holds
 * three image views, each started on its own animation resource. The padding property is backed by
 * the open spacing field, as in the other items. bind calls the base bind first, then builds a
 * fresh bubble background and reloads and restarts all three animations on every call. Binding the
 * same holder again therefore restarts the whole sequence from its start.
 */
package app.chat.items

import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import android.widget.ImageView
import android.widget.LinearLayout
import app.core.data.Padding
import app.core.data.image.ImageHolder
import app.util.ViewUtils
import app.util.ViewUtils.buildImageRequest
import app.util.ViewUtils.getStringFormat
import app.util.ViewUtils.loadImage
import com.ralvedex.salahsambung2.R

abstract class LoadingChatItem : BaseItem<LoadingChatItem.LoadingChatHolder>() {
    var profileImage: ImageHolder? = null

    override fun getContainerView(holder: LoadingChatHolder): ViewGroup {
        return holder.container
    }

    /**
     * The default inset is passed through ViewUtils.dp, the same helper used for the bubble's
     * stroke and corner radius.
     */
    open var spacing =
        Padding(ViewUtils.dp(4), ViewUtils.dp(4))

    override var padding: Padding
        get() = spacing
        set(value) { spacing = value }

    override fun bind(holder: LoadingChatHolder) {
        super.bind(holder)

        holder.ivProfile.loadImage(holder.ivProfile.context, buildImageRequest {
            url = profileImage?.url
            drawableRes = profileImage?.drawableRes
            transformation = "circle"
            scaleType = ImageView.ScaleType.CENTER_CROP
        })
        holder.ivProfile.contentDescription = getStringFormat(R.string.cd_image_profile, "Friend")

        holder.containerChat.run {
            // A new drawable is created on every bind instead of being kept on the item, so each
            // bind sets a fresh background object on containerChat.
            val backgroundDrawable = GradientDrawable().apply {
                setColor(Color.parseColor("#F1F1F1"))
                setStroke(ViewUtils.dp(1), Color.parseColor("#DEDEDE"))
                cornerRadius = ViewUtils.dp(10).toFloat()
            }

            background = backgroundDrawable
        }

        // Each view loads its own animation resource fresh on every bind, and reset puts the
        // animation back at its start before startAnimation, so a rebind begins the cycle again.
        val animation1 = AnimationUtils.loadAnimation(holder.container.context, R.anim.chat_loading_1)
        animation1.reset()
        holder.loading1.startAnimation(animation1)

        val animation2 = AnimationUtils.loadAnimation(holder.container.context, R.anim.chat_loading_2)
        animation2.reset()
        holder.loading2.startAnimation(animation2)

        val animation3 = AnimationUtils.loadAnimation(holder.container.context, R.anim.chat_loading_3)
        animation3.reset()
        holder.loading3.startAnimation(animation3)
    }

    /**
     * Views are looked up by id through the base holder's bind delegate, and loading1 to loading3
     * are the three animated views.
     */
    class LoadingChatHolder : BaseHolder() {
        val container: LinearLayout by bind(R.id.container)
        val containerChat: LinearLayout by bind(R.id.containerChat)
        val ivProfile: ImageView by bind(R.id.ivProfile)
        val loading1: ImageView by bind(R.id.loading1)
        val loading2: ImageView by bind(R.id.loading2)
        val loading3: ImageView by bind(R.id.loading3)
    }
}
