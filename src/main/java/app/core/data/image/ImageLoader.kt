package app.core.data.image

import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.widget.ImageView

/**
 * One image request, configured step by step (source first) and then loaded [into] a view.
 */
interface ImageLoader {
    /**
     * A null url sets no network source; a holder with no source at all also ends up here.
     */
    fun setUrl(url: String?)
    fun setDrawableRes(drawableRes: Int)
    fun setBitmap(bitmap: Bitmap)
    fun setPlaceholder(placeholderRes: Int?)
    fun setScaleType(scaleType: ImageView.ScaleType)
    /**
     * radius is used by the rounded shape. Callers pass 0 when none is set.
     */
    fun setShape(shape: String?, radius: Int)
    fun setDiskCache(cache: Boolean)
    fun setListeners(onLoad: ((Drawable) -> Unit)?, onError: (() -> Unit)?)
    /**
     * Call last, after all settings.
     */
    fun into(imageView: ImageView)
}
