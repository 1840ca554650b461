/*
 * Each time the fragment resumes, it restarts the presenter. The presenter then calls back into
 * showLoading, showContent and showChats. showChats updates the host's unread dot and rebuilds the
 * list from the previews, with one Epoxy row per friend keyed by friend id. A row click goes
 * through openChat. The presenter is assigned in onViewCreated, so it must be created before
 * onResume uses it.
 */
package chatlist

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import androidx.lifecycle.lifecycleScope
import app.ads.AdActivity
import app.base.BaseFragment
import app.chat.model.Friend
import app.core.data.image.ImageHolder
import app.util.setVisible
import com.airbnb.epoxy.EpoxyRecyclerView
import com.ralvedex.salahsambung2.R
import com.ralvedex.salahsambung2.chatdetail.ChatDetailActivity
import java.util.Date

/**
 * The chat tab: one row per friend with the last line, its time and the unread count. It tells
 * the home screen whether anything is unread, and a row opens that friend's chat.
 */
class ChatListFragment : BaseFragment(), ChatListView {

    /**
     * Reading this before onViewCreated has run throws UninitializedPropertyAccessException.
     */
    lateinit var presenter: ChatListPresenter

    /**
     * The view is looked up on each call rather than cached, so a callback that arrives after the
     * view is destroyed gets null and draws nothing.
     */
    private fun recyclerView() = view?.findViewById<EpoxyRecyclerView>(R.id.recyclerView)

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_chat_list, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Each new view gets a new presenter, whose lastRefreshTime starts at 0, so its first
        // start syncs again.
        presenter = ChatListPresenter(this, lifecycleScope)
    }

    override fun onResume() {
        super.onResume()
        // This runs on every resume, so coming back from a chat reloads the rows and their unread
        // counts.
        presenter.start()
    }

    override fun showLoading() {
        view?.findViewById<ProgressBar>(R.id.progressBar)?.setVisible(true)
    }

    override fun showContent() {
        view?.findViewById<ProgressBar>(R.id.progressBar)?.setVisible(false)
    }

    /**
     * The dot shows when any row has unreadCount above 0; an empty list hides it, and a host that
     * is not a ChatUpdateListener is skipped.
     */
    override fun showChats(chats: List<ChatPreview>) {
        (activity as? ChatUpdateListener)?.setIndicatorVisible(chats.any { it.unreadCount > 0 })
        // withModels replaces all rows, and Epoxy matches them by friend id and
        // ChatListModel.equals, so an unchanged row is not rebound.
        recyclerView()?.withModels {
            chats.forEach { preview ->
                ChatListModel().apply {
                    id(preview.friend.id)
                    profileImage = ImageHolder(drawableRes = preview.friend.profileImage)
                    name = preview.friend.name
                    chatText = preview.chatText
                    unreadCount = preview.unreadCount
                    time = Date(preview.chat.timestamp)
                    onClickListener = View.OnClickListener { openChat(preview.friend) }
                }.addTo(this)
            }
        }
    }

    /**
     * Opens the friend's chat, after an interstitial when the host counts ad actions.
     */
    fun openChat(friend: Friend) {
        // When the fragment is detached, the click does nothing.
        val activity = activity ?: return
        val intent = Intent(activity, ChatDetailActivity::class.java).putExtra("extra_user_id", friend.id)
        (activity as? AdActivity)?.controller?.showAd { startActivity(intent) } ?: startActivity(intent)
    }
}
