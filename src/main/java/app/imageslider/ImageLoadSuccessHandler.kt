/*
 * Success callback for an image load that clears both the holder's loading flag and its error
 * flag.
 */
package app.imageslider

import android.graphics.drawable.Drawable

class ImageLoadSuccessHandler(private val owner: ImageLoadHolder) : (Drawable) -> Unit {
    override fun invoke(p1: Drawable) {
        owner.progress.setLoading(false)

        owner.progress.setError(false)
    }
}
