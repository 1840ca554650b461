/*
 * Pulls the latest chats from Firestore and merges them into local storage before the chat list
 * reloads. The loading state is shown on the main thread, then the fetch and merge run in the
 * caller's context, then the content is shown and presenter.loadChats is called.
 */
package chatlist

import app.chat.datasource.AchievementUploader
import app.chat.datasource.StoryProgressStore
import app.chat.snapshot.ChatFirestoreSource
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun syncLastChat(presenter: ChatListPresenter) {
    // The refresh time is stamped before the fetch, so it marks when the attempt began.
    presenter.lastRefreshTime = System.currentTimeMillis()
    withContext(Dispatchers.Main) {
        presenter.view.showLoading()
    }
    val remoteData = ChatFirestoreSource.instance.getLastChats()
    val serverLastDate = remoteData.first
    val serverCycle = remoteData.second
    val lastChats = remoteData.third
    // This is the cycle of the first remote chat, or 1 when the server returned none.
    val lastChatCycle = lastChats.firstOrNull()?.cycle ?: 1
    val achievementUploader = AchievementUploader()
    // Newest local date in that cycle, 0 if none is stored. For example, server 500 against local
    // 300 triggers the sync.
    val localLastDate = achievementUploader.fetchChats(lastChatCycle).maxOfOrNull { it.date } ?: 0L
    // Only sync when the server holds chats newer than the local copy
    if (serverLastDate > localLastDate && lastChats.isNotEmpty()) {
        val currentCycle = achievementUploader.getCurrentCycle()
        StoryProgressStore().advanceTo(serverCycle)
        // Chats from the current cycle go through uploadChats. Otherwise each is moved to
        // currentCycle + 1 (for example, current 3 stores them as cycle 4) and inserted directly.
        if (currentCycle == lastChatCycle) {
            achievementUploader.uploadChats(lastChats)
        } else {
            lastChats.forEach { it.cycle = currentCycle + 1 }
            achievementUploader.messageDao.insertArray(*lastChats.map { achievementUploader.toMessage(it) }.toTypedArray())
        }
    }
    // If getLastChats throws, this step is never reached and loading stays on screen.
    withContext(Dispatchers.Main) {
        presenter.view.showContent()
    }
    presenter.loadChats()
}
