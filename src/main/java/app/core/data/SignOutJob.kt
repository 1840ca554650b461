/*
 * Clears local data on sign-out by resetting albums, achievements and chat groups at the same
 * time, and returns once all three have finished.
 */
package app.core.data

import app.chat.AchievementRepository
import app.chat.datasource.AlbumDataSource
import com.ralvedex.lib_chat.ChatDatabase
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope

class SignOutJob {
    /**
     * coroutineScope makes run wait for every child, and a failure in one child cancels the
     * others.
     */
    suspend fun run() = coroutineScope { doLogout(this) }

    suspend fun doLogout(scope: CoroutineScope) {
        val resetAlbums = scope.async {
            val albumDataSource = AlbumDataSource()
            albumDataSource.resetAlbums()
        }

        val resetAchievements = scope.async {
            val achievementRepository = AchievementRepository()
            achievementRepository.resetAchievement()
        }

        val resetChatDatabase = scope.async {
            with(ChatDatabase.getInstance()) {
                contactDao().apply {
                }
                groupDao().apply {
                    deleteAll()
                }
            }
        }

        // Awaiting in this order still lets all three tasks run in parallel; any exception they
        // throw is rethrown here.
        resetAlbums.await()
        resetAchievements.await()
        resetChatDatabase.await()
    }
}
