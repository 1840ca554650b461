/*
 * Suspending storage operations for Chapter records, with bulk and single inserts, lookup by id
 * and a full listing; callers need a coroutine.
 */
package app.chat.dao

import app.chat.model.Chapter

interface ChapterDao {

    suspend fun insertAll(chats: List<Chapter>)

    suspend fun insertArray(vararg chats: Chapter)

    suspend fun insert(chat: Chapter)

    suspend fun getById(id: Int): Chapter?

    suspend fun getAll(): List<Chapter>
}
