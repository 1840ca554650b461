/*
 * Suspending storage operations for Message records, covering inserts, upserts, updates, deletion,
 * paging by page number and page size, and lookups by id, chat or user.
 */
package app.chat.dao

import app.chat.model.Message

interface MessageDao {

    suspend fun deleteAll()

    /**
     * Counts only messages that match both the chat id and the user id.
     */
    suspend fun countByChat(chatId: Int, userId: Int): Int

    suspend fun insertArray(vararg chats: Message)

    suspend fun getPage(page: Int, pageSize: Int): List<Message>

    suspend fun insert(chat: Message)

    suspend fun getById(id: Int): Message?

    suspend fun getPageRange(page: Int, pageSize: Int): List<Message>

    suspend fun getByChatId(chatId: Int): List<Message>

    suspend fun upsertArray(vararg chats: Message)

    suspend fun getLatest(): Message?

    suspend fun update(message: Message)

    suspend fun getByUser(userId: Int): List<Message>

    suspend fun getRecentPage(page: Int, pageSize: Int): List<Message>

}
