/*
 * When an image load succeeds, turns off both the loading and the error states of the preview
 * view.
 */
package app.chat.items

import android.graphics.drawable.Drawable

internal class ImageLoadSuccessCallback(
    private val photoHolder: RoundedPreviewConfigurer
) : (Drawable) -> Unit {
    override fun invoke(drawable: Drawable) {
        photoHolder.view.setLoading(false)
        photoHolder.view.setError(false)
    }
}
