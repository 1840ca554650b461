/*
 * Function object that fills an ImageHolder with load options taken from imageOptions and adds a
 * fixed 20 dp rounded-corner crop and caching. Its completion and error callbacks turn off the
 * loading state on imageView and set the error state to match.
 */
package app.chat.items

import android.widget.ImageView
import app.core.data.image.ImageHolder
import app.util.AccountPresenter.dp
import com.ralvedex.salahsambung2.customview.ImageWithLoadingView

class RoundedImageConfigurer(
    val imageOptions: ImageHolder?,
    val imageView: ImageWithLoadingView
) : ((ImageHolder) -> Unit) {

    override fun invoke(option: ImageHolder) {
        option.apply {
            url = imageOptions?.url
            drawableRes = imageOptions?.drawableRes
            transformation = "rounded_corner"
            transformationRadius = 20.dp
            scaleType = ImageView.ScaleType.CENTER_CROP
            useCache = true
            onCompleteListener = { imageView.setLoading(false); imageView.setError(false) }
            onErrorListener = { imageView.setLoading(false); imageView.setError(true) }
        }
    }

}
