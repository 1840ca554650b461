/*
 * Loads categories on a background dispatcher and returns them to the view on the main thread.
 * Syncing fetches achievement-and-chats pairs from the Firestore source. It updates the local
 * record only when the fetched timestamp is newer, uploads the tagged chats, then reloads the
 * list.
 */
package app.achievement.list

import app.chat.AchievementRepository
import app.chat.datasource.AchievementUploader
import app.chat.model.Category
import app.chat.model.Message
import app.chat.snapshot.AchievementFirestoreSource
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class AchievementPresenterImpl(
    private val viewInterface: AchievementListView,
    private val dataSource: AchievementRepository,
    private val coroutineScope: CoroutineScope,
    private val coroutineDispatcher: CoroutineDispatcher = Dispatchers.IO
) : AchievementPresenter {

  /**
   * Last loaded list, written from the background dispatcher.
   */
  private var achievements: List<Category> = emptyList()

  override fun loadAchievements() {
    coroutineScope.launch(coroutineDispatcher) {
      achievements = dataSource.getAll()

      withContext(Dispatchers.Main) {
        viewInterface.showAchievements(achievements)
      }
    }
  }

  override fun syncUnlockedAchievements() {
    coroutineScope.launch(coroutineDispatcher) {
      // download chat histories of unlocked achievements and mark downloaded achievements
      val achievementChatsPair = AchievementFirestoreSource.instance.getUnlockedAchievements()

      achievementChatsPair.forEach { (achievement, chats) ->
        val messages: MutableList<Message> = mutableListOf()
        chats.forEach { it.cycle = -2 - achievement.id; messages.add(it) }

        dataSource.findById(achievement.id)?.let { remoteAchievement ->
          if (achievement.lastUpdateTimestamp > remoteAchievement.lastUpdateTimestamp) {
            remoteAchievement.chatHistoryCycle = -2 - achievement.id
            remoteAchievement.lastUpdateTimestamp = achievement.lastUpdateTimestamp
            dataSource.update(remoteAchievement)

            AchievementUploader().upload(messages)
          }
        }

        // Called inside forEach, so it reloads once per pair; an empty result triggers no reload.
        loadAchievements()
      }
    }
  }
}
