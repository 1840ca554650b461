/*
 * When an image load fails, turns the view's loading off and its error on.
 */
package app.chat.items

internal class ImageLoadErrorCallback(
    private val photoHolder: RoundedPreviewConfigurer
) : () -> Unit {
    override fun invoke() {
        photoHolder.view.setLoading(false)
        photoHolder.view.setError(true)
    }
}
