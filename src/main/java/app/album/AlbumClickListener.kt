package app.album

import android.view.View
import androidx.fragment.app.FragmentActivity
import app.album.detail.AlbumDetailFragment
import app.chat.model.Chapter
import com.airbnb.epoxy.EpoxyController

/**
 * Opens the detail dialog for one unlocked album in the activity's fragment manager (where
 * "request_key_detail" is registered); a locked album shows the locked notice. The controller
 * parameter is not stored.
 */
class AlbumClickListener(
    private val album: Chapter,
    private val activity: FragmentActivity,
    controller: EpoxyController,

): View.OnClickListener {

    override fun onClick(v: View?) {
        activity.run {
            if (album.locked) {
                AlbumFragment.showLockedNotice(this, supportFragmentManager, album)
                return
            }
            AlbumDetailFragment.newInstance(
                "request_key_detail", album
            ).let { it.show(supportFragmentManager, it.tag) }
        }
    }

}
