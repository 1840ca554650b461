/*
 * Bottom sheet whose content is a ChatListFragment. It extends the base collapse and expand
 * handling: the content is told to show a peek after the ad image is loaded, and to hide it when
 * ad clicks are cleared. Both calls happen only while the content is visible and implements
 * FriendListCallbacks.
 */
package app.ads.sheet

import android.view.View
import androidx.fragment.app.Fragment
import chatlist.ChatListFragment
import app.friend.callbacks.FriendListCallbacks

class ContentTabSheetFragment : BaseAdsSheetFragment() {

    private var cachedViews2: HashMap<Int, View?>? = null
    /**
     * Keeps lookups in its own map, which this class's onScreenShown empties, including when
     * destroyView runs.
     */
    override fun findCachedView(id: Int): View? {
        if (cachedViews2 == null) {
            cachedViews2 = HashMap()
        }
        var view = cachedViews2!![id]
        if (view == null) {
            view = this.view?.findViewById(id)
            cachedViews2!![id] = view
        }
        return view
    }

    override fun createContentFragment(): Fragment {
        return ChatListFragment()
    }

    override fun loadAdsImage() {
        super.loadAdsImage()
        (getContentTabFragment() as? FriendListCallbacks)?.showSheetPeek()
    }

    override fun clearAdsClick() {
        super.clearAdsClick()
        (getContentTabFragment() as? FriendListCallbacks)?.hideSheetPeek()
    }

    override fun onScreenShown() {
        cachedViews2?.clear()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        onScreenShown()
    }
}
