/*
 * Failure callback for an image load that clears the holder's loading flag and sets its error
 * flag.
 */
package app.imageslider

class ImageLoadFailureHandler(private val owner: ImageLoadHolder) : () -> Unit {
    override fun invoke() {
        owner.progress.setLoading(false)

        owner.progress.setError(true)
    }
}
