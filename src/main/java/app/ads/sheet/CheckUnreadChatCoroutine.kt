package app.ads.sheet

import chatlist.ChatListPresenter
import com.ralvedex.salahsambung2.home.HomeActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Counts the unread chat lines by the chat list's own rule, then shows or hides the dot on the
 * chat tab.
 */
suspend fun CheckUnreadChatCoroutine(activity: HomeActivity) {
    // Runs on the caller's dispatcher.
    val hasUnread = ChatListPresenter.hasUnread()
    // Only the view change is moved to the main thread.
    withContext(Dispatchers.Main) {
        activity.setIndicatorVisible(hasUnread)
    }
}
