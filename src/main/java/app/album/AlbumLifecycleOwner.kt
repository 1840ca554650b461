/*
 * Forwards getLifecycle to the given AlbumActivity, so anything observing this owner follows that
 * activity's lifecycle.
 */
package app.album

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import com.ralvedex.salahsambung2.album.AlbumActivity

class AlbumLifecycleOwner(private val activity: AlbumActivity): LifecycleOwner {
    override fun getLifecycle(): Lifecycle {
        return activity.lifecycle
    }

}
