package chatlist

import android.view.ViewParent
import app.chat.items.ChatListItem
import com.ralvedex.salahsambung2.R

/**
 * The chat-list row as an Epoxy model (layout item_chat_list); rows with the same content (the
 * click listener aside) are not rebound.
 */
open class ChatListModel : ChatListItem() {

    override fun getDefaultLayout() = R.layout.item_chat_list

    override fun createNewHolder(parent: ViewParent) = ChatListItem.ChatListHolder()

    /**
     * The click listener is a new lambda on every build, so it is left out of equality. The text
     * is compared as a plain string, so spans do not count.
     */
    override fun equals(other: Any?) = other is ChatListModel && super.equals(other) &&
            profileImage == other.profileImage && name == other.name &&
            chatText.toString() == other.chatText.toString() && unreadCount == other.unreadCount &&
            time == other.time

    /**
     * This uses the same fields as equals, so models that are equal also hash equal.
     */
    override fun hashCode() = listOf(super.hashCode(), profileImage, name, chatText.toString(), unreadCount, time).hashCode()
}
