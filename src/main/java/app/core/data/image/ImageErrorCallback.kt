package app.core.data.image

import android.widget.ImageView

/**
 * Simple function that provides error callback function as image holder field.
 *
 * @param view view on which image loading is occurring
 * @property holder the image loading arguments holder
 */
class ImageErrorCallback(view: ImageView,
                         private val holder: ImageHolder): () -> Unit {
    /**
     * As in the success callback, the holder's current error listener is used, and a null listener
     * is skipped.
     */
    override fun invoke() {
        holder.onErrorListener?.invoke()
    }
}
