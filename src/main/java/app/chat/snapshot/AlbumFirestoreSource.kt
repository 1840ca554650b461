/*
 * Tracks which albums a signed-in user has unlocked as an albumIds array in the albums/{uid}
 * document. getUnlockedAlbums reads that array back as Int ids. saveUnlockedAlbum, also reached
 * through unlockAlbum, adds one id to the array and creates the document on first use.
 */
package app.chat.snapshot

import app.chat.model.Chapter
import app.core.data.AuthManager
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.firebase.firestore.FieldValue
import com.google.firebase.firestore.ktx.firestore
import com.google.firebase.ktx.Firebase
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.tasks.await

object AlbumFirestoreSource {

    val firestore by lazy { Firebase.firestore }

    val instance: AlbumFirestoreSource
        get() = this

    /**
     * Returns an empty list when no user is signed in or when the read fails, and failures are
     * also recorded in Crashlytics.
     */
    suspend fun getUnlockedAlbums(): List<Int> {
        val user = AuthManager.currentUser() ?: return emptyList()
        val reference = firestore.collection("albums").document(user.uid)
        return try {
            val doc = reference.get().await()
            // An absent field or a value of another type yields an empty list instead of throwing.
            // The store keeps the ids as Long numbers, so they are turned back into Int ids.
            (doc.get("albumIds") as? List<*>)?.mapNotNull { (it as? Number)?.toInt() } ?: emptyList()
        } catch (e: Exception) {
            FirebaseCrashlytics.getInstance().recordException(e)
            emptyList()
        }
    }

    suspend fun saveUnlockedAlbum(album: Chapter) = withContext(Dispatchers.IO) {
        val user = AuthManager.currentUser() ?: return@withContext null
        val reference = firestore.collection("albums").document(user.uid)
        try {
            val doc = reference.get().await()
            // The read decides how to write. When the field exists, arrayUnion adds the id only if
            // it is not already in the array. When the field is missing, set replaces the document
            // with a one-element list.
            if (doc.contains("albumIds")) {
                reference.update("albumIds", FieldValue.arrayUnion(album.id))
            } else {
                reference.set(hashMapOf("albumIds" to listOf(album.id)))
            }
        } catch (e: Exception) {
            FirebaseCrashlytics.getInstance().recordException(e)
        }
    }

    suspend fun unlockAlbum(album: Chapter) = saveUnlockedAlbum(album)

}
