/*
 * Binds one sticker tile whose look depends on locked. A locked tile shows the lock icon,
 * unscaled, on a grey rounded background, with grey text and no container background. An unlocked
 * tile shows the sticker image cropped on a primary-dark rounded background, with a ripple
 * container and primary-dark text. The three drawables are built once per item instance and reused
 * on every bind, and because locked defaults to true, a tile stays locked until the flag is
 * cleared before bind.
 */
package app.chat.items

import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.os.Build
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.text.toSpanned
import app.core.data.Padding
import app.util.ViewUtils
import app.util.ViewUtils.setRippleBackground
import com.ralvedex.salahsambung2.R

abstract class StickerItem : BaseItem<StickerItem.StickerHolder>() {
    /**
     * Tinted only on API 21 and above, so on older versions the icon keeps its own colours, and a
     * null result leaves the locked image empty.
     */
    private val lockDrawable = ViewUtils.getDrawable(R.drawable.ic_lock)?.apply {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            setTint(Color.WHITE)
        }
    }

    /**
     * Built once per item and assigned directly as a view background, so every bind of this item
     * reuses the same drawable object.
     */
    private val normalBackground = GradientDrawable().apply {
        setColor(Color.parseColor("#A7A7A7"))
        cornerRadius = ViewUtils.dp(32).toFloat()
    }

    private val selectedBackground = GradientDrawable().apply {
        setColor(ViewUtils.getColor(R.color.colorPrimaryDark))
        cornerRadius = ViewUtils.dp(32).toFloat()
    }

    var stickerPath: String? = null
    var text: String = ""
    var clickListener: View.OnClickListener? = null
    /**
     * Defaults to true, so a new item renders locked unless this is set to false.
     */
    var locked: Boolean = true

    override fun getContainerView(holder: StickerHolder): ViewGroup {
        return holder.container
    }

    open var spacing =
        Padding(ViewUtils.dp(8), ViewUtils.dp(12))

    override var padding: Padding
        get() = spacing
        set(value) { spacing = value }

    override fun bind(holder: StickerHolder) {
        super.bind(holder)

        if (locked) {
            // Clears the ripple set by an earlier unlocked bind, so a locked tile gives no touch
            // feedback, though the click listener is still attached below.
            holder.container.background = null
            holder.tvName.setTextColor(Color.parseColor("#A7A7A7"))
        } else {
            holder.container.setRippleBackground()
            holder.tvName.setTextColor(ViewUtils.getColor(R.color.colorPrimaryDark))
        }

        holder.ivSticker.run {
            setImageDrawable(
                if (locked) {
                    lockDrawable
                } else {
                    // A null stickerPath is passed as an empty string, and what comes back for it
                    // is decided by getStickerDrawable.
                    ViewUtils.getStickerDrawable(context, stickerPath ?: "")
                }
            )
            // CENTER draws the lock icon without scaling, while CENTER_CROP scales the sticker to
            // fill the view and crops any overflow.
            scaleType = if (locked) {
                ImageView.ScaleType.CENTER
            } else {
                ImageView.ScaleType.CENTER_CROP
            }
            background = if (locked) {
                normalBackground
            } else {
                selectedBackground
            }
        }

        holder.tvName.text = text.toSpanned()
        // The listener is attached whether or not the tile is locked, so any lock check must
        // happen inside the listener.
        holder.container.setOnClickListener(clickListener)
    }

    class StickerHolder : BaseHolder() {
        val container: LinearLayout by bind(R.id.container)
        val ivSticker: ImageView by bind(R.id.ivSticker)
        val tvName: TextView by bind(R.id.tvName)
    }
}
