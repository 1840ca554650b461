package app.core.data.image

import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.widget.ImageView

/**
 * Simple holder for image parameters
 *
 * @property url source for loading
 * @property bitmap source for loading
 * @property drawableRes source for loading
 * @property placeholder [Drawable] resource ID for loading
 * @property scaleType image view scale type
 * @property useCache should cache be used
 * @property transformation transformation shape
 * @property transformationRadius corner radius for rounded corners transformation
 * @property onCompleteListener optional function for successful loading
 * @property onErrorListener optional function for error loading
 */
data class ImageHolder(
        var url: String? = null,
        var bitmap: Bitmap? = null,
        var drawableRes: Int? = null,
        var placeholder: Int? = null,
        var scaleType: ImageView.ScaleType = ImageView.ScaleType.FIT_CENTER,
        var useCache: Boolean = false,
        var transformation: String? = null,
        var transformationRadius: Int? = null,
        var onCompleteListener: ((Drawable) -> Unit)? = null,
        var onErrorListener: (() -> Unit)? = null
) {
    constructor(imageRes: Int) : this(drawableRes = imageRes)
}
