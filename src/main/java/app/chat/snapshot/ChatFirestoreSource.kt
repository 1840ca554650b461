/*
 * Loads the signed-in user's saved chat state from the lastChat/{uid} document as a Triple of last
 * update time, checkpoint and decoded messages. getLastChats fetches the document and
 * parseLastChats decodes it, while backup writes through saveLastChats.
 */
package app.chat.snapshot

import app.chat.model.Message
import app.core.data.AuthManager
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.firebase.firestore.DocumentSnapshot
import com.google.firebase.firestore.ktx.firestore
import com.google.firebase.ktx.Firebase
import com.google.gson.Gson
import kotlinx.coroutines.tasks.await
import java.util.Date

object ChatFirestoreSource {

    val firestore by lazy { Firebase.firestore }

    val instance: ChatFirestoreSource
        get() = this

    /**
     * Fallback state stamped with the current time, checkpoint 0 and no messages, used when there
     * is no user or the read fails.
     */
    fun emptyLastChats(): Triple<Long, Int, List<Message>> {
        return Triple(Date().time, 0, emptyList())
    }

    suspend fun getLastChats(): Triple<Long, Int, List<Message>> {
        val user = AuthManager.currentUser() ?: return emptyLastChats()
        val userLastChatRef = firestore.collection("lastChat").document(user.uid)
        return try {
            val result = userLastChatRef.get().await()
            parseLastChats(result)
        } catch (e: Exception) {
            FirebaseCrashlytics.getInstance().recordException(e)
            emptyLastChats()
        }
    }

    fun parseLastChats(document: DocumentSnapshot): Triple<Long, Int, List<Message>> {
        // Missing fields fall back to 0L, 0 and an empty list, so a user with no stored document
        // gets lastUpdate 0 rather than the current time that emptyLastChats uses.
        val lastUpdate = document.get("lastUpdate", Long::class.java) ?: 0L
        val checkPoint = document.get("checkPoint", Int::class.java) ?: 0
        val lastChats = document.get("lastChats") as? List<String> ?: emptyList()
        val content = lastChats.mapNotNull { chat ->
            if (chat.isBlank()) return@mapNotNull null
            Gson().fromJson(chat, Message::class.java)
        }
        return Triple(lastUpdate, checkPoint, content)
    }

    suspend fun backup(chatId: Int, checkPoint: Int) = saveLastChats(chatId, checkPoint)

}
