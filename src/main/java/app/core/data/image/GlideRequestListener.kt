/*
 * Turns Glide's request callbacks into two optional functions: a failed load calls onError, and a
 * ready resource is passed to onLoad. Both methods return false, so Glide still updates the target
 * itself, showing the error drawable or the loaded image.
 */
package app.core.data.image

import android.graphics.drawable.Drawable
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target

/**
 * Simple shell for compelte/error Glide functions.
 */
class GlideRequestListener(private val onError: (() -> Unit)?,
                           private val onLoad: ((Drawable) -> Unit)?):
        RequestListener<Drawable> {
    override fun onLoadFailed(e: GlideException?,
                              model: Any?,
                              target: Target<Drawable>?,
                              isFirstResource: Boolean): Boolean {
        onError?.invoke()
        return false
    }

    override fun onResourceReady(
            resource: Drawable?,
            model: Any?,
            target: Target<Drawable>?,
            dataSource: DataSource?,
            isFirstResource: Boolean): Boolean {
        onLoad?.invoke((resource as Drawable))
        return false
    }
}
