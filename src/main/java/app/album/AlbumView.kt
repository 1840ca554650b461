/*
 * Receives album lists from the presenter, always on the main thread.
 */
package app.album

import app.chat.model.Chapter

interface AlbumView {

    fun onAlbumsLoaded(albums: List<Chapter>)

}
