/*
 * Checks how AchievementPresenterImpl merges a cloud achievement into the local repository,
 * deciding by lastUpdate. syncWithCloudAt signs in a fresh anonymous user and writes one
 * achievement document holding two messages of cycle 2. It then runs syncUnlockedAchievements and
 * waits for the view callback, which marks the end of the sync. The first test expects a newer
 * cloud copy to be adopted under a negative cycle that holds those messages. The second expects an
 * older copy to leave the local row and its history untouched.
 */
package app.achievement

import app.achievement.list.AchievementListView
import app.achievement.list.AchievementPresenterImpl
import app.album.settleUntil
import app.chat.AchievementRepository
import app.chat.datasource.AchievementUploader
import app.chat.model.Category
import app.chat.model.Message
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.firestore.ktx.firestore
import com.google.firebase.ktx.Firebase
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Achievements unlocked on another device come down with their chat history. */
@RunWith(RobolectricTestRunner::class)
class AchievementSyncTest {

    /**
     * One repository serves setup, sync and checks, all of which read the same database rows.
     */
    private val repository = AchievementRepository()

    /** Stores achievement [id] in the cloud for a fresh user, updated at [cloudTime], and syncs. */
    private fun syncWithCloudAt(id: Int, cloudTime: Long) {
        val user = FirebaseAuth.getInstance().signInAnonymously().result.user!!
        // Two messages, chats 7 and 8, so the fetched history can be compared as a set.
        val history = listOf(Message(id = 40, userId = 0, seq = 0, cycle = 2, chatId = 7), Message(id = 41, userId = 0, seq = 1, cycle = 2, chatId = 8))
        // The messages are stored as their toString text.
        Firebase.firestore.collection("achievements").document(user.uid).collection("userAchievements").document("$id")
            .set(hashMapOf("lastUpdate" to cloudTime, "chatHistories" to history.map { it.toString() }))
        var shown: List<Category>? = null
        val view = object : AchievementListView {
            override fun showAchievements(achievements: List<Category>) {
                shown = achievements
            }
        }

        // Dispatchers.Default runs the sync off the test thread; the callback, not the call's
        // return, shows that it is done.
        AchievementPresenterImpl(view, repository, CoroutineScope(Dispatchers.Default)).syncUnlockedAchievements()

        // shown is set only in showAchievements, so a sync that never reports keeps this waiting.
        settleUntil { shown != null }
    }

    @Test
    fun newerCloudAchievementIsUnlockedUnderItsOwnHistoryCycle() {
        seededAchievements()

        // Achievement 5 is locked locally, and the cloud copy at 5000 is newer.
        syncWithCloudAt(5, 5000)

        val synced = runBlocking { repository.findById(5)!! }
        // The merged history is filed under the local cycle -7, apart from the cloud's cycle 2.
        assertEquals(-7, synced.chatHistoryCycle)
        assertEquals(5000, synced.lastUpdateTimestamp)
        val history = runBlocking { AchievementUploader().fetchChats(-7) }
        // Sorted, so the order in which the two messages are stored does not matter.
        assertEquals(listOf(7, 8), history.map { it.chatId }.sorted())
    }

    @Test
    fun olderCloudAchievementLeavesTheLocalOneAlone() {
        // Id 6 is unlocked locally in cycle 1.
        seededAchievements(6)
        // 9000 is later than the cloud's 5000, so the local row must win.
        runBlocking { repository.update(repository.findById(6)!!.apply { lastUpdateTimestamp = 9000 }) }

        syncWithCloudAt(6, 5000)

        val local = runBlocking { repository.findById(6)!! }
        assertEquals(1, local.chatHistoryCycle)
        assertEquals(9000, local.lastUpdateTimestamp)
        // Nothing was stored under -8 either, so the older copy added no history.
        assertTrue(runBlocking { AchievementUploader().fetchChats(-8) }.isEmpty())
    }
}
