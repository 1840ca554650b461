/*
 * Predicate that keeps only chats whose type equals 4.
 */
package app.chat.detail

import app.chat.model.Chat

object ClosedChatFilter : (Chat) -> Boolean {
    override fun invoke(chat: Chat) = chat.type == 4
}
