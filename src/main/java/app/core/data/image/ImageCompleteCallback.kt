package app.core.data.image

import android.graphics.drawable.Drawable
import android.widget.ImageView

/**
 * Simple function that provides complete callback function as image holder field.
 *
 * @param view view on which image loading is occurring
 * @property holder the image loading arguments holder
 */
class ImageCompleteCallback(view: ImageView,
                            private val holder: ImageHolder): (Drawable) -> Unit {
    /**
     * The listener is read from the holder at call time, so a listener replaced after the request
     * started is still called.
     */
    override fun invoke(resource: Drawable) {
        holder.onCompleteListener?.invoke(resource)
    }
}
