/*
 * Binds a chat message made of one image and a caption, with the same locked and unlocked
 * treatment as the group preview. Locked clears the container background and shows a white-tinted
 * lock icon on a filled, rounded background. Unlocked gives the image a stroked, rounded
 * background and hands loading to a RoundedImageConfigurer built from image and ivPreview. The
 * click listener is attached in both states.
 */
package app.chat.items

import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.os.Build
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView.ScaleType.CENTER
import android.widget.LinearLayout
import android.widget.TextView
import app.core.data.Padding
import app.core.data.image.ImageHolder
import app.util.ViewUtils
import app.util.ViewUtils.Companion.dp
import app.util.ViewUtils.Companion.loadImage
import app.util.ViewUtils.Companion.resetBackground
import com.ralvedex.salahsambung2.R
import com.ralvedex.salahsambung2.customview.ImageWithLoadingView

abstract class ImageMessageItem : BaseItem<ImageMessageItem.ImageMessageHolder>() {
    override fun getContainer2(holder: ImageMessageHolder): ViewGroup = holder.container

    @JvmField
    var image: ImageHolder? = null

    @JvmField
    var clickListener: View.OnClickListener? = null
    @JvmField
    var caption: String = ""

    /**
     * Defaults to true; while it is set, image is never read.
     */
    @JvmField
    var locked = true

    /**
     * Default padding, read and written through the padding override below, so both always hold
     * the same value.
     */
    @JvmField
    var padding7 = Padding(12.dp, 16.dp)

    override var padding: Padding
        get() = padding7
        set(value) { padding7 = value }

    override fun bind(holder: ImageMessageHolder) {
        super.bind(holder)

        with(holder) {
            // Only the first character is upper-cased, so "sunset at the beach" becomes "Sunset at
            // the beach".
            tvTitle.text = caption.capitalize()

            if (locked) {
                container.background = null

                // Clearing loading and error first keeps a state from an earlier bind off the lock
                // icon.
                ivPreview.setLoading(false)
                ivPreview.setError(false)
                ivPreview.imageView.apply {
                    setImageDrawable(ViewUtils.getDrawable(R.drawable.ic_lock)?.apply {
                        // setTint exists only from API 21; older devices show the icon in its own
                        // colours.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                            setTint(Color.WHITE)
                        }
                    })
                    scaleType = CENTER
                    background = GradientDrawable().apply {
                        setColor(Color.parseColor("#A7A7A7"))
                        cornerRadius = 20.dp.toFloat()
                    }
                }
            } else {
                // The container background is set in both branches, so the result does not depend
                // on the state the holder was last bound in.
                container.resetBackground()

                ivPreview.imageView.apply {
                    background = GradientDrawable().apply {
                        setStroke(1.dp, Color.parseColor("#DEDEDE"))
                        cornerRadius = 20.dp.toFloat()
                    }
                    // Inside apply, context is the inner ImageView's context; the request's
                    // settings come from the configurer, which is given ivPreview as well as the
                    // image holder.
                    loadImage(
                        context,
                        ViewUtils.createImageHolder(
                            RoundedImageConfigurer(
                                image,
                                ivPreview
                            )
                        )
                    )
                }
            }

            // A null listener clears one left from an earlier bind.
            container.setOnClickListener(clickListener)
        }
    }

    class ImageMessageHolder : BaseHolder() {
        val container: LinearLayout by bind(
            R.id.container)
        val tvTitle: TextView by bind(R.id.tvTitle)
        val ivPreview: ImageWithLoadingView by bind(
            R.id.ivPreview)
    }
}
