package com.app.chat.helper

import android.content.Context
import app.chat.dao.CategoryDao
import app.chat.dao.ChapterDao
import app.chat.dao.ChatDao
import app.chat.model.Category
import app.chat.model.Chapter
import app.chat.model.Chat
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext

/**
 * Fills the story tables from the JSON assets under seed/. It runs on every open, so it never
 * overwrites progress: chats are story text and are replaced, achievements are added only when
 * their id is missing, and albums are inserted with OR IGNORE so their locked state stays.
 */
class DataSeeder(
    private val chatDao: ChatDao,
    private val achievementDao: CategoryDao,
    private val albumDao: ChapterDao
) {
    /** A new database is seeded on create and again on open; one run at a time sees the other's rows. */
    suspend fun seed(context: Context) = lock.withLock {
        // All three assets are read before any write, so a read or parse failure leaves the tables
        // unchanged.
        val chats: List<Chat> = read(context, "seed/chats.json", object : TypeToken<List<Chat>>() {})
        val achievements: List<Category> =
            read(context, "seed/achievements.json", object : TypeToken<List<Category>>() {})
        val albums: List<Chapter> = read(context, "seed/albums.json", object : TypeToken<List<Chapter>>() {})

        chatDao.insertAll(chats)

        // Only ids not stored yet are inserted, so existing achievement rows keep their state. An
        // empty result skips the insert.
        val storedIds = achievementDao.getAll().map { it.id }.toSet()
        val newAchievements = achievements.filter { it.id !in storedIds }
        if (newAchievements.isNotEmpty()) achievementDao.insertList(newAchievements)

        albumDao.insertAll(albums)
    }

    private companion object {
        /**
         * The lock lives in the companion, so it is shared by every DataSeeder instance. Runs from
         * separate seeders on create and on open still wait for each other.
         */
        val lock = Mutex()
    }

    private suspend fun <T> read(context: Context, asset: String, type: TypeToken<T>): T =
        withContext(Dispatchers.IO) {
            // use closes the asset reader even when parsing throws.
            context.assets.open(asset).bufferedReader().use { Gson().fromJson<T>(it, type.type) }
        }
}
