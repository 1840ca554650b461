/*
 * Intent callback that stores the album under "extra_album" when invoked.
 */
package app.album.detail

import android.content.Intent
import app.chat.model.Chapter

class AlbumIntentExtra(
        private val album: Chapter) : Function1<Intent, Unit> {

    override fun invoke(intent: Intent) {
        intent.putExtra("extra_album", album)
    }
}
