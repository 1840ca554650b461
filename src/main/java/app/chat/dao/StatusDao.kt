/*
 * Suspending storage operations for Status records, keyed by a string id that exists checks;
 * lookups are by user.
 */
package app.chat.dao

import app.chat.model.Status

interface StatusDao {

    suspend fun deleteAll()

    /** Same as deleteAll. */
    suspend fun clear()

    suspend fun insert(chat: Status)

    suspend fun getByUser(userId: Int): List<Status>

    suspend fun insertAll(chats: List<Status>)

    suspend fun exists(id: String): Boolean
}
