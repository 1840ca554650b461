/*
 * Deferred call that opens media at the stored index in the fragment.
 */
package app.album.detail

class OpenMediaAction(
        private val fragment: AlbumDetailFragment,
        private val index: Int) : Function0<Unit> {

    override fun invoke() {
        fragment.openMedia(index)
    }
}
