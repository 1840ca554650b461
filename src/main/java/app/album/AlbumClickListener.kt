package app.album

import android.view.View
import app.album.detail.AlbumDetailFragment
import app.chat.model.Chapter
import com.airbnb.epoxy.EpoxyController

/**
 * Opens the detail dialog for one album inside the fragment's child fragment manager; the
 * controller parameter is not stored.
 */
class AlbumClickListener(
    private val album: Chapter,
    private val fragmentRef: AlbumFragment,
    controller: EpoxyController,

): View.OnClickListener {

    override fun onClick(v: View?) {
        fragmentRef.run {
            AlbumDetailFragment.newInstance(
                "request_key_detail", album
            ).let { it.show(childFragmentManager, it.tag) }
        }
    }

}
