/*
 * Builds and writes one achievement document for the signed-in user on the IO dispatcher, storing
 * the category's lastUpdateTimestamp and the chapter's messages as strings.
 */
package app.chat.snapshot

import app.chat.datasource.AchievementUploader
import app.chat.model.Category
import app.core.data.AuthManager
import com.google.android.gms.tasks.Task
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun saveUnlockedAchievement(
    chapterId: Int,
    achievement: Category
): Task<Void>? = withContext(Dispatchers.IO) {
    val user = AuthManager.currentUser() ?: return@withContext null
    val uploader = AchievementUploader()
    val messages = uploader.getChapterMessages(chapterId, achievement.chatHistoryCycle)
    val data = hashMapOf(
        "lastUpdate" to achievement.lastUpdateTimestamp,
        "chatHistories" to messages.map { it.toString() }
    )
    // The document id comes from achievement.id, while chapterId only selects which messages are
    // fetched. The set replaces the whole document, and its Task is returned without being
    // awaited, so a null result means only that no user was signed in.
    AchievementFirestoreSource.firestore.collection("achievements")
        .document(user.uid)
        .collection("userAchievements")
        .document(achievement.id.toString())
        .set(data)
}
