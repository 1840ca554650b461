/*
 * Base Epoxy model for an image row that loads a picture into an ImageWithLoadingView with rounded
 * corners and sizes it to the row width. Bind applies the base margin and padding, draws a grey
 * rounded placeholder when no drawable resource is given, resets the image view's size and starts
 * the load. The load's callbacks then fix the height and switch the loading and error states.
 */
package app.chat.items

import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import app.core.data.Padding
import app.core.data.image.ImageHolder
import app.util.AccountPresenter.buildOptions
import app.util.AccountPresenter.dp
import app.util.AccountPresenter.loadImage
import com.ralvedex.salahsambung2.R
import com.ralvedex.salahsambung2.customview.ImageWithLoadingView

abstract class ImageItem : BaseItem<ImageItem.ImageViewHolder>() {

    override var padding = Padding(4.dp, 4.dp)

    open var imageOptions: ImageHolder? = null
    open var clickListener: View.OnClickListener? = null

    open var cornerRadius = 20.dp.toFloat()

    override fun bind(holder: ImageViewHolder) {
        super.bind(holder)

        // Cleared first so a recycled holder does not keep an old placeholder when this item has a
        // drawable resource.
        holder.ivImage.background = null
        if (imageOptions?.drawableRes == null) {
            holder.ivImage.background = GradientDrawable().apply {
                setColor(Color.parseColor("#F1F1F1"))

                setStroke(1.dp, Color.parseColor("#DEDEDE"))
                // Qualified because inside apply a bare cornerRadius would name the drawable's own
                // property.
                cornerRadius = this@ImageItem.cornerRadius
            }
        }
        holder.ivImage.imageView.let {
            // Reset on every bind because an earlier load's callback may have fixed the width and
            // height in pixels.
            it.layoutParams = it.layoutParams.apply {
                width = ViewGroup.LayoutParams.MATCH_PARENT; height = ViewGroup.LayoutParams.WRAP_CONTENT
            }

            it.loadImage(it.context, buildOptions {
                url = imageOptions?.url
                drawableRes = imageOptions?.drawableRes
                transformation = "rounded_corner"
                transformationRadius = cornerRadius.toInt()
                scaleType = ImageView.ScaleType.FIT_CENTER
                useCache = imageOptions?.useCache ?: false
                onCompleteListener = { drawable ->
                    if (drawable != null) {
                        // Keeps the drawable's aspect ratio at the view's current width
                        it.layoutParams = it.layoutParams.apply {
                            width = it.width
                            // Multiplies before dividing to keep integer rounding small: a 600 px
                            // wide view showing a 400 x 300 image gets 300 * 600 / 400 = 450 px.
                            height = drawable.intrinsicHeight * it.width / drawable.intrinsicWidth
                        }
                    }
                    holder.ivImage.setLoading(false)
                    holder.ivImage.setError(false)
                }
                onErrorListener = {
                    holder.ivImage.setLoading(false)
                    holder.ivImage.setError(true)
                }
            })
        }
        holder.ivImage.setOnClickListener(clickListener)
    }

    override fun getContainer2(holder: ImageViewHolder): ViewGroup {
        return holder.container
    }

    class ImageViewHolder : BaseHolder() {
        val container: RelativeLayout by findView(R.id.container)
        val ivImage: ImageWithLoadingView by findView(R.id.ivImage)
    }
}
