/*
 * Binds two pictures side by side, each shown in an ImageWithLoadingView, and treats both sides
 * the same way. When a side's ImageHolder is set, it gets a bordered background and a
 * rounded-corner load, both using cornerRadius. That side also gets load callbacks that clear
 * loading and set or clear the error state, plus its click listener. When the ImageHolder is null,
 * the side's image, listener, flags and background are all cleared, so a reused holder shows
 * nothing left over from an earlier bind.
 */
package app.chat.items

import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import app.core.data.Padding
import app.core.data.image.ImageHolder
import app.util.ViewUtils
import com.ralvedex.salahsambung2.R
import com.ralvedex.salahsambung2.customview.ImageWithLoadingView

abstract class ImagePairItem : BaseItem<ImagePairItem.ImagePairHolder>() {

    var leftImage: ImageHolder? = null
    var rightImage: ImageHolder? = null
    var leftClickListener: View.OnClickListener? = null
    var rightClickListener: View.OnClickListener? = null

    /**
     * The same value rounds both the border drawable and the picture, so set it before bind: the
     * default is dp(20) as a float, and the transformation truncates it, so 52.5 becomes 52.
     */
    var cornerRadius: Float = ViewUtils.dp(20).toFloat()

    override val padding = Padding(
        0,
        ViewUtils.dp(4)
    )

    override fun getContainer(holder: ImagePairHolder): ViewGroup {
        return holder.container
    }

    class ImagePairHolder : BaseHolder() {
        val container: LinearLayout by bind(R.id.container)
        val ivImageLeft: ImageWithLoadingView by bind(R.id.ivImageLeft)
        val ivImageRight: ImageWithLoadingView by bind(R.id.ivImageRight)
    }

    /**
     * Returns a new drawable on each call, so the left and right sides never share one
     * GradientDrawable's state.
     */
    fun createBorderDrawable(): GradientDrawable {
        return GradientDrawable().apply {
            setColor(Color.parseColor("#F1F1F1"))
            setStroke(ViewUtils.dp(1), Color.parseColor("#DEDEDE"))
            // The label is required because inside apply a bare cornerRadius would refer to the
            // GradientDrawable's own property.
            cornerRadius = this@ImagePairItem.cornerRadius
        }
    }

    override fun bind(holder: ImagePairHolder) {
        super.bind(holder)
        with(holder.ivImageLeft) {
            if (leftImage != null) {
                background = createBorderDrawable()
                ViewUtils.loadImage(
                    imageView,
                    context,
                    ViewUtils.imageConfig {
                        url = leftImage?.url
                        drawableRes = leftImage?.drawableRes
                        transformation = "rounded_corner"
                        // This is the item's float radius converted to whole pixels, matching the
                        // background's corners up to truncation.
                        transformationRadius = cornerRadius.toInt()
                        scaleType = ImageView.ScaleType.CENTER_CROP
                        // The safe call is needed because a var property is not smart-cast after
                        // the null check, and false applies only when the expression reads as
                        // null.
                        useCache = leftImage?.useCache ?: false
                        onCompleteListener = {
                            setLoading(false)
                            setError(false)
                        }
                        onErrorListener = {
                            setLoading(false)
                            setError(true)
                        }
                    })
                // The listener goes on the wrapper view, so taps anywhere on it, including its
                // loading or error state, trigger it.
                setOnClickListener(leftClickListener)
            } else {
                // Clearing the drawable stops a recycled holder from showing a picture bound
                // earlier, and removing the background hides the empty border.
                imageView.setImageDrawable(null)
                setOnClickListener(null)
                setLoading(false)
                setError(false)
                background = null
            }
        }

        // The right side mirrors the left, using rightImage and rightClickListener.
        with(holder.ivImageRight) {
            if (rightImage != null) {
                background = createBorderDrawable()
                ViewUtils.loadImage(
                    imageView,
                    context,
                    ViewUtils.imageConfig {
                        url = rightImage?.url
                        drawableRes = rightImage?.drawableRes
                        transformation = "rounded_corner"
                        transformationRadius = cornerRadius.toInt()
                        scaleType = ImageView.ScaleType.CENTER_CROP
                        useCache = rightImage?.useCache ?: false
                        onCompleteListener = {
                            setLoading(false)
                            setError(false)
                        }
                        onErrorListener = {
                            setLoading(false)
                            setError(true)
                        }
                    })
                setOnClickListener(rightClickListener)
            } else {
                imageView.setImageDrawable(null)
                setOnClickListener(null)
                setLoading(false)
                setError(false)
                background = null
            }
        }
    }
}
