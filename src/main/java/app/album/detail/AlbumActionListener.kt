package app.album.detail

/**
 * Implemented by a host activity that takes over the album sheet's actions.
 */
interface AlbumActionListener {

    /**
     * The host runs its own share instead of the sheet's.
     */
    fun share()
}
