/*
 * Shows the user's friends either as rows in an Epoxy recycler view or as an empty-state panel
 * with text, icon and background. onViewCreated builds a FriendPresenter, onResume asks it to
 * load, and the presenter calls showFriends back on the main thread. showSheetPeek and
 * hideSheetPeek resize the empty panel, and only while that panel is visible. All view lookups go
 * through rootView, so once the fragment is detached every view update chained with ?. does
 * nothing.
 */
package app.friend.list

import android.content.res.Resources
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import app.base.BaseFragment
import app.chat.items.friendModel
import app.chat.model.Friend
import app.core.data.image.ImageHolder
import app.state.EmptyStateCache
import app.friend.callbacks.FriendListCallbacks
import app.util.dpToPx
import app.util.resString
import app.util.setDimensions
import app.util.setVisible
import com.airbnb.epoxy.EpoxyRecyclerView
import com.ralvedex.salahsambung2.App
import com.ralvedex.salahsambung2.R
import com.ralvedex.salahsambung2.profiledetail.ProfileDetailActivity

class FriendListFragment : BaseFragment(), FriendListView, FriendListCallbacks {

    /**
     * Set in onViewCreated, which runs before onResume reads it; any earlier access throws
     * UninitializedPropertyAccessException.
     */
    lateinit var presenter : FriendListPresenter

    /**
     * Built on first access through LazyCacheFactory, which gives this fragment its own new
     * EmptyStateCache.
     */
    private val emptyStateCache : Lazy<EmptyStateCache> = lazy(LazyCacheFactory.instance)
    private fun emptyImageView() = rootView()?.findViewById<ImageView>(R.id.ivEmptyList)
    private fun emptyBackgroundView() = rootView()?.findViewById<View>(R.id.ivEmptyBackground)
    private fun emptyTextView() = rootView()?.findViewById<TextView>(R.id.tvEmptyList)
    private fun emptyContainer() = rootView()?.findViewById<View>(R.id.containerEmpty)
    private fun recyclerView() = rootView()?.findViewById<EpoxyRecyclerView>(R.id.recyclerView)

    /**
     * Returns null when not added, so a late presenter result after detach touches no views.
     */
    private fun rootView(): View? {
        return if (isAdded) view else null
    }

    private fun getEmptyStateCache(): EmptyStateCache = emptyStateCache.value

    // falls back to the raw dimen id when the resource cannot be read
    private fun getSheetPeekHeight(): Int {
        var height = R.dimen.sheet_peek_height
        try {
            height = App.getInstance().resources.getDimensionPixelSize(R.dimen.sheet_peek_height)
        } catch (e: Resources.NotFoundException) {
            App.getInstance().logThrowable(e)
        }
        return height
    }

    /**
     * Resets the cache just as the non-empty branch does, so each outcome of showFriends clears it
     * before switching which view is shown.
     */
    private fun showEmptyState(emptyText: String, icon: Int, bg: Int) {
        getEmptyStateCache().reset()
        recyclerView()?.setVisible(false)
        emptyContainer()?.setVisible(true)
        emptyTextView()?.text = emptyText
        emptyImageView()?.setImageResource(icon)
        emptyBackgroundView()?.setBackgroundResource(bg)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_recyclerview, container, false)
    }

    override fun showSheetPeek() {
        emptyContainer()?.apply {
            // if empty list is not visible
            // exit from sheet peek modification
            if (this.visibility != View.VISIBLE) return
        }
        // Uses the same setDimensions slots as hideSheetPeek but with smaller values: 105 instead
        // of 170 dp for the icon and 168x92 instead of 265x144 dp for the background.
        emptyContainer()?.setDimensions(null, getSheetPeekHeight(), null, null, null, null)
        emptyImageView()?.setDimensions(dpToPx(105), dpToPx(105),null, null, null, null)
        emptyBackgroundView()?.setDimensions(dpToPx(168), dpToPx(92),null, null, null, null)
        emptyTextView()?.setDimensions(null, null, null, 0, null, null)
    }

    /**
     * If the empty panel is hidden when this runs, nothing is resized, so a panel shown later
     * keeps whatever sizes it last had.
     */
    override fun hideSheetPeek() {
        emptyContainer()?.apply {
            if (this.visibility != View.VISIBLE) return
        }
        emptyContainer()?.setDimensions(null, ViewGroup.LayoutParams.MATCH_PARENT, null, null, null, null)
        emptyImageView()?.setDimensions(dpToPx(170), dpToPx(170),null, null, null, null)
        emptyBackgroundView()?.setDimensions(dpToPx(265), dpToPx(144),null, null, null, null)
        emptyTextView()?.setDimensions(null, null, null, dpToPx(4), null, null)
    }

    /**
     * Called from FriendPresenter inside withContext(Dispatchers.Main), so it may touch views
     * directly.
     */
    override fun showFriends(friends: List<Friend>) {
        if (friends.isEmpty()) {
            showEmptyState(
                resString(R.string.no_friend_text),
                R.drawable.sticker_cowok_penggoda,
                R.drawable.bg_primary_80
            )
        } else {
            getEmptyStateCache().reset()
            recyclerView()?.setVisible(true)
            emptyContainer()?.setVisible(false)
            // withModels rebuilds the whole model list on each call, and using the friend id as
            // model id keeps each row tied to the same friend across reloads.
            recyclerView()?.withModels {
                friends.map {
                    friendModel {
                        id(it.id)
                        name(it.name)
                        status(it.status)
                        profileImage(ImageHolder(drawableRes = it.profileImage))
                        onClickListener(
                            object : View.OnClickListener {
                                override fun onClick(container: View?) {
                                    // Here it is the friend from the map lambda; when the fragment
                                    // has no activity the click is ignored.
                                    activity?.let { act ->
                                        ProfileDetailActivity.launch(act, it.id)
                                    }
                                }
                            }
                        )
                    }
                }
            }
        }
    }

    /**
     * Loads again on every resume, so the list is refreshed each time the screen comes back, for
     * example after returning from ProfileDetailActivity.
     */
    override fun onResume() {
        super.onResume()
        presenter.loadFriends()
    }

    /**
     * A new presenter is created each time the view is created, bound to the fragment's
     * lifecycleScope, so its jobs are cancelled only when the fragment itself is destroyed.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        presenter = FriendPresenter(
            this,
            lifecycleScope
        )
    }

    override fun onScreenShown() {
    }

    override fun onDestroy() {
        super.onDestroy()
    }
}
