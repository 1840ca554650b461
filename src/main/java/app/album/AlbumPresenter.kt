/*
 * Loads albums from AlbumDataSource on the given dispatcher, which is IO by default, and hands
 * them to the view on the main thread. A sync first fetches the unlocked album IDs from Firestore
 * and applies them to the data source, then reloads. Coroutines run in the caller's scope and are
 * cancelled with it.
 */
package app.album

import app.chat.datasource.AlbumDataSource
import app.chat.model.Chapter
import app.chat.snapshot.AlbumFirestoreSource
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class AlbumPresenter(
    private val viewInterface: AlbumView,
    private val dataSource: AlbumDataSource,
    private val coroutineScope: CoroutineScope,
    private val coroutineDispatcher: CoroutineDispatcher = Dispatchers.IO
) : Presenter {

    /**
     * Holds the last loaded list and is written from the background coroutine.
     */
    private var albums = emptyList<Chapter>()

    override fun getAlbumList() {
        coroutineScope.launch(coroutineDispatcher) {
            albums = dataSource.getAlbums()

            // deliver the albums on the main thread
            withContext(Dispatchers.Main) {
                viewInterface.onAlbumsLoaded(albums)
            }
        }
    }

    override fun syncUnlockedAlbums() {
        coroutineScope.launch(coroutineDispatcher) {
            val unlockedIds = AlbumFirestoreSource.instance.getUnlockedAlbums()
            dataSource.unlockAlbums(unlockedIds)

            // simply load albums again
            getAlbumList()
        }
    }

}
