/*
 * Holds one chat list row: friend, chat, styled text and unread count.
 */
package chatlist

import android.text.Spannable
import app.chat.model.Chat
import app.chat.model.Friend
import java.io.Serializable

data class ChatPreview(
    val friend: Friend,
    val chat: Chat,
    val chatText: Spannable,
    val unreadCount: Int
) : Serializable
