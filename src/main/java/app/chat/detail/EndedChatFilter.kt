/*
 * Predicate true exactly when a chat's type equals 4.
 */
package app.chat.detail

import app.chat.model.Chat

object EndedChatFilter : (Chat) -> Boolean {
    override fun invoke(chat: Chat) = chat.type == 4
}
