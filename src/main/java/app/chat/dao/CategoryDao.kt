/*
 * Suspending storage operations for Category records: inserts of one, a list or varargs, lookup by
 * id, and a full listing.
 */
package app.chat.dao

import app.chat.model.Category

interface CategoryDao {
    suspend fun insertList(list: List<Category>)


    suspend fun insert(chat: Category)

    suspend fun insertArray(vararg list: Category)


    suspend fun getById(id: Int): Category?

    suspend fun getAll(): List<Category>

}
