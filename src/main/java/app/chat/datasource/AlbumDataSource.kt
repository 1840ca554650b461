/*
 * Reads and writes Chapter album records through one DAO from the ChatDatabase singleton, changing
 * each record's locked flag in memory and then saving it back. Bulk methods load every album with
 * getAll, change the chosen ones and write them in a single insertArray call.
 */
package app.chat.datasource

import app.chat.model.Chapter
import com.ralvedex.lib_chat.ChatDatabase

class AlbumDataSource {
    private val albumDao = ChatDatabase.getInstance().userDao()

    suspend fun getAlbums(): List<Chapter> = albumDao.getAll()

    /** The album with this id, or null. */
    suspend fun getCard(id: Int): Chapter? = albumDao.getById(id)

    suspend fun resetAlbums() {
        val albums = albumDao.getAll()
        albums.forEach {
            it.locked = true
        }

        // Writes back every album loaded above, now all locked; with no albums the call gets an
        // empty array.
        albumDao.insertArray(*albums.toTypedArray())
    }

    suspend fun lockAlbum(album: Chapter) {
        album.locked = false
        albumDao.insert(album)
    }

    /**
     * Delegates to lockAlbum, which clears the locked flag and saves the album.
     */
    suspend fun unlockAlbum(album: Chapter) = lockAlbum(album)

    suspend fun unlockAlbums(ids: List<Int>) {
        val idList = ids.map { it }
        // Ids with no matching album are ignored, and duplicates in ids change nothing.
        val albums = albumDao.getAll().filter {
            idList.contains(it.id)
        }

        albums.forEach {
            it.locked = false
        }

        albumDao.insertArray(*albums.toTypedArray())
    }

    /**
     * The property is a Lazy, so callers read the map through value; it is built on first access
     * and maps each key to album ids 0 to 12.
     */
    val unlockKeys = lazy {
        hashMapOf(
                "unlock-album-0" to 0,
                "unlock-album-1" to 1,
                "unlock-album-2" to 2,
                "unlock-album-3" to 3,
                "unlock-album-4" to 4,
                "unlock-album-5" to 5,
                "unlock-album-6" to 6,
                "unlock-album-7" to 7,
                "unlock-album-8" to 8,
                "unlock-album-9" to 9,
                "unlock-album-10" to 10,
                "unlock-album-11" to 11,
                "unlock-album-12" to 12
        )
    }
}
