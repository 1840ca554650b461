/*
 * Declares the UI operations the chat-detail screen offers to the code that drives it: dialogs,
 * the title, messages, notices, toasts, chat rendering, progress, channel display and clearing the
 * input.
 */
package app.chat.detail

import app.chat.model.Category
import app.chat.model.Chat
import app.chat.model.Friend

interface ChatDetailCallbacks {
    fun showDialog()

    fun showTitle(title: String)

    fun showMessage(message: String)

    fun showNotice(notice: String?)

    fun showToast(message: String)

    fun hideDialog()

    fun updateChatState(chat: Chat?, isChatEnding: Boolean)

    fun showChatPerLine(restored: List<Chat>, friend: Friend)

    fun onUpdate()

    fun showChannel(chatCategory: Category)

    fun clearInput()

    fun setProgress(position: Int, count: Int)

}
