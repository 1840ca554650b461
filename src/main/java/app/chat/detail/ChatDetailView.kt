/*
 * Declares a contract that exposes the chat's friend, category and check points, together with
 * commands for loading, selection, enabled state, count, position and per-position chat updates.
 */
package app.chat.detail

import android.app.Activity
import app.chat.model.Category
import app.chat.model.Chat
import app.chat.model.Friend

interface ChatDetailView {
    val checkPoints: List<Pair<String, String>>

    val friend: Friend

    val chat: Category?

    fun hideLoading()

    fun attachActivity(activity: Activity)

    fun setCount(count: Int)

    fun setPosition(position: Int)

    fun clearSelection()

    fun refresh()

    fun reset()

    fun setEnabledState(isEnable: Boolean)

    fun dismiss()

    fun updateChat(chat: Chat, position: Int)
}
