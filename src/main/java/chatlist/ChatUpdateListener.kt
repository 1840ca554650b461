package chatlist

import android.content.Context

/**
 * The home screen as seen by the chat list: it shows or hides the unread dot on the chat tab.
 */
interface ChatUpdateListener {
    /**
     * True when any chat row has an unread count above zero.
     */
    fun setIndicatorVisible(isVisible: Boolean)

    fun getContext(): Context
}
