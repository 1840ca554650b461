/*
 * Binds one chat-list row: the item holds a profile image, name, last message, unread count, time
 * and click listener, and bind copies each of them into the views that ChatListHolder looks up by
 * id. The padding property reads and writes the open spacing field, so a subclass can override the
 * default inset. bind calls the base bind first and then fills every view from the current field
 * values, so the fields must be set before the item is bound.
 */
package app.chat.items

import android.text.Spannable
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.text.toSpanned
import app.core.data.Padding
import app.core.data.image.ImageHolder
import app.util.ViewUtils
import app.util.ViewUtils.buildImageRequest
import app.util.ViewUtils.getStringFormat
import app.util.ViewUtils.loadImage
import app.util.ViewUtils.setRippleBackground
import app.util.ViewUtils.setVisible
import com.ralvedex.salahsambung2.R
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

abstract class ChatListItem : BaseItem<ChatListItem.ChatListHolder>() {
    var profileImage: ImageHolder? = null
    var name: String = ""
    var chatText: Spannable? = null
    var unreadCount: Int = 0
    var time: Date = Date()
    var onClickListener: View.OnClickListener? = null

    override fun getContainerView(holder: ChatListHolder): ViewGroup {
        return holder.container
    }

    open var spacing =
        Padding(ViewUtils.dp(20), ViewUtils.dp(12))

    /**
     * Padding has no field of its own and is backed by spacing, so overriding spacing changes what
     * the base class reads, and setting padding overwrites spacing.
     */
    override var padding: Padding
        get() = spacing
        set(value) { spacing = value }

    override fun bind(holder: ChatListHolder) {
        super.bind(holder)

        holder.container.setRippleBackground()
        // A null profileImage leaves both url and drawableRes null in the circle-cropped request.
        holder.ivProfile.loadImage(holder.ivProfile.context, buildImageRequest {
            url = profileImage?.url
            drawableRes = profileImage?.drawableRes
            transformation = "circle"
            scaleType = ImageView.ScaleType.CENTER_CROP
        })
        holder.ivProfile.contentDescription = getStringFormat(R.string.cd_image_profile, "Friend")
        holder.tvName.text = name.toSpanned()
        // A null chatText writes an empty string, so text from an earlier bind is cleared.
        holder.tvChat.text = chatText ?: ""
        // The badge is shown only when the count is above zero, but its text is still set, so a
        // hidden badge holds "0".
        holder.tvUnread.setVisible(unreadCount > 0)
        holder.tvUnread.text = unreadCount.toString()
        // Uses a twelve-hour clock with an AM/PM marker in the device locale, so 14:05 becomes
        // 02:05 PM, and a new formatter is built on each bind.
        holder.tvTime.text = SimpleDateFormat("hh:mm a", Locale.getDefault()).format(time)
        // A null listener removes any click handler left from an earlier bind.
        holder.container.setOnClickListener(onClickListener)
    }

    class ChatListHolder : BaseHolder() {
        val container: RelativeLayout by bind(R.id.container)
        val ivProfile: ImageView by bind(R.id.ivProfile)
        val tvName: TextView by bind(R.id.tvName)
        val tvChat: TextView by bind(R.id.tvChat)
        val tvTime: TextView by bind(R.id.tvTime)
        val tvUnread: TextView by bind(R.id.tvUnread)
    }
}
