package app.chat.detail

import app.chat.model.Category
import app.chat.model.Chat
import app.chat.model.Friend

/**
 * UI callbacks used by the presenter; showNotice takes a nullable notice, and updateChatState
 * takes a nullable chat.
 */
interface ChatDetailCallbacks {
    fun showDialog()

    fun showTitle(title: String)

    fun showMessage(message: String)

    fun showNotice(notice: String?)

    fun showToast(message: String)

    fun hideDialog()

    fun updateChatState(chat: Chat?, isChatEnding: Boolean)

    fun showFriends(restored: List<Chat>, friend: Friend)

    fun onUpdate()

    fun showChannel(chatCategory: Category)

    fun clearInput()

    fun setProgress(position: Int, count: Int)

    fun showChatPerLine(chats: List<Chat>, friend: Friend) = showFriends(chats, friend)

    fun setProgress(chat: Chat?, isChatEnding: Boolean) = updateChatState(chat, isChatEnding)

    fun showEnding(achievement: Category, chat: Chat) = showChannel(achievement)

    fun showSticker(achievement: Category) = showToast(achievement.title)
}
