/*
 * Bottom sheet whose content is a FriendListFragment. It builds on the base expand and collapse
 * handling by toggling the list's sheet peek through FriendListCallbacks. The toggle happens only
 * when getContentTabFragment finds the list visible and attached.
 */
package app.ads.sheet

import android.view.View
import androidx.fragment.app.Fragment
import app.friend.callbacks.FriendListCallbacks
import app.friend.list.FriendListFragment

class WidgetTabSheetFragment : BaseAdsSheetFragment() {

    private var cachedViews3: HashMap<Int, View?>? = null
    /**
     * Uses a separate map that this class's onScreenShown clears, so views are looked up again
     * after the hierarchy is destroyed.
     */
    override fun findCachedView(id: Int): View? {
        if (cachedViews3 == null) {
            cachedViews3 = HashMap()
        }
        var view = cachedViews3!![id]
        if (view == null) {
            view = this.view?.findViewById(id)
            cachedViews3!![id] = view
        }
        return view
    }

    override fun createContentFragment(): Fragment {
        return FriendListFragment()
    }

    /**
     * The peek is shown after super has started the image request and set the click listener, and
     * it is skipped when the list is hidden or detached.
     */
    override fun loadAdsImage() {
        super.loadAdsImage()
        (getContentTabFragment() as? FriendListCallbacks)?.showSheetPeek()
    }

    override fun clearAdsClick() {
        super.clearAdsClick()
        (getContentTabFragment() as? FriendListCallbacks)?.hideSheetPeek()
    }

    override fun onScreenShown() {
        cachedViews3?.clear()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        onScreenShown()
    }
}
