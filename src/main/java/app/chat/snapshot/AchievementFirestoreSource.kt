/*
 * Reads a signed-in user's unlocked achievements from Firestore under
 * achievements/{uid}/userAchievements, one document per category, and turns each document into a
 * Category paired with its decoded messages. getUnlockedAchievements fetches the collection and
 * hands the snapshot to toAchievementPairs, while saveAchievement forwards writes to
 * saveUnlockedAchievement.
 */
package app.chat.snapshot

import app.chat.model.Category
import app.chat.model.Message
import app.core.data.AuthManager
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.firebase.firestore.QuerySnapshot
import com.google.firebase.firestore.ktx.firestore
import com.google.firebase.ktx.Firebase
import com.google.gson.Gson
import kotlinx.coroutines.tasks.await

object AchievementFirestoreSource {

    val firestore by lazy { Firebase.firestore }

    val instance: AchievementFirestoreSource
        get() = this

    /**
     * Without a signed-in user no query is made, and read failures are reported to Crashlytics and
     * also yield an empty list, so callers see no difference between an error and having no
     * achievements.
     */
    suspend fun getUnlockedAchievements(): List<Pair<Category, List<Message>>> {
        val user = AuthManager.currentUser() ?: return emptyList()
        val userAchievementRef = firestore.collection("achievements")
            .document(user.uid)
            .collection("userAchievements")
        return try {
            val result = userAchievementRef.get().await()
            toAchievementPairs(result)
        } catch (e: Exception) {
            FirebaseCrashlytics.getInstance().recordException(e)
            emptyList()
        }
    }

    fun toAchievementPairs(documents: QuerySnapshot): List<Pair<Category, List<Message>>> {
        return documents.map { snapshot ->
            val achievement = snapshot.toObject(ChatSnapshot::class.java)
            val chapterId = snapshot.id
            // The document id is the category id, so "12" becomes 12 while a non-numeric id such
            // as "intro" becomes -1.
            val category = Category(
                id = chapterId.toIntOrNull() ?: -1,
                lastUpdateTimestamp = achievement.lastUpdate
            )
            val messages = achievement.chatHistories.mapNotNull { chatHistory ->
                if (chatHistory.isBlank()) return@mapNotNull null
                Gson().fromJson(chatHistory, Message::class.java)
            }
            category to messages
        }
    }

    suspend fun saveAchievement(chapterId: Int, achievement: Category) = saveUnlockedAchievement(chapterId, achievement)
}
