/*
 * Saves the messages of one chat, as strings, together with a checkpoint into the signed-in user's
 * lastChat/{uid} document on the IO dispatcher. It returns the unawaited write Task, or null when
 * no user is signed in.
 */
package app.chat.snapshot

import app.chat.datasource.AchievementUploader
import app.core.data.AuthManager
import com.google.android.gms.tasks.Task
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.util.Date

suspend fun saveLastChats(
    chatId: Int,
    checkPoint: Int
): Task<Void>? = withContext(Dispatchers.IO) {
    val user = AuthManager.currentUser() ?: return@withContext null
    val uploader = AchievementUploader()
    val messages = uploader.getChatMessages(chatId)

    val lastMessage = messages.lastOrNull()
    // With no messages, the time of saving is used as lastUpdate.
    val lastUpdate: Long = lastMessage?.date ?: Date().time
    val lastChats = messages.map { it.toString() }
    val data = hashMapOf(
        "lastUpdate" to lastUpdate,
        "checkPoint" to checkPoint,
        "lastChats" to lastChats
    )
    ChatFirestoreSource.firestore.collection("lastChat")
        .document(user.uid)
        .set(data)
}
