/*
 * Suspending storage operations for Chat records; getById takes a nullable id.
 */
package app.chat.dao

import app.chat.model.Chat

interface ChatDao {

    suspend fun insertAll(chats: List<Chat>)

    suspend fun findByQuery(query: String): List<Chat>

    suspend fun getById(id: Int?): Chat?

    suspend fun count(): Int
}
