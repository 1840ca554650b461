package app.album

/**
 * What the album screens ask of their presenter; results come back through [AlbumView].
 */
interface Presenter {

    /**
     * Returns nothing; the list arrives through AlbumView.
     */
    fun getAlbumList()

    fun syncUnlockedAlbums()
}
