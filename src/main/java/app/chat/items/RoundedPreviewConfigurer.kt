/*
 * Fills an ImageHolder request for a rounded, centre-cropped preview, copying url and drawableRes
 * from source and using a 26.dp corner radius. As an (ImageHolder) -> Unit, it can be passed where
 * a configuring lambda is expected. Its success and error callbacks receive this instance, which
 * carries view.
 */
package app.chat.items

import android.widget.ImageView
import app.core.data.image.ImageHolder
import app.util.ViewUtils.Companion.dp
import com.ralvedex.salahsambung2.customview.ImageWithLoadingView

class RoundedPreviewConfigurer(
    val source: ImageHolder?,
    val view: ImageWithLoadingView
) : (ImageHolder) -> Unit {
    override fun invoke(holder: ImageHolder) {
        holder.url = source?.url
        holder.drawableRes = source?.drawableRes
        holder.transformation = "rounded_corner"
        holder.transformationRadius = 26.dp
        holder.scaleType = ImageView.ScaleType.CENTER_CROP
        holder.onCompleteListener = ImageLoadSuccessCallback(this)
        holder.onErrorListener = ImageLoadErrorCallback(this)
    }
}
