/*
 * Restarts the chat from saved slot loadIndex: clears awaiting, pending and history state, sets
 * currentIndex, resets stored statuses, notification id and alarm, shows the dialog, then loads
 * the chat at that index or shows the next one.
 */
package app.chat.detail

import app.chat.model.Chat
import app.notification.alarm.AlarmScheduler
import app.prefs.UserPrefs
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun restartChatCoroutine(engine: ChatDetailPresenter, loadIndex: Int) {
    engine.awaitingAnswer = false
    engine.pendingChat = null
    engine.history.clear()
    val ds = engine.dataSource
    val src: Chat? = ds.loader.load("load-" + loadIndex).firstOrNull()
    // The first chat under key "load-" plus loadIndex gives the pid; if none is found, the index
    // starts at 1.
    engine.currentIndex = if (src != null) src.pid else 1
    engine.statusSource.statusDao.clear()
    engine.statusSource.saveFirstStatus()
    engine.statusSource.saveFirstLunaStatus()
    UserPrefs.getInstance().setChatNotifId(-1)
    val pending = AlarmScheduler.createPendingIntent(AlarmScheduler.appContext, null, null)
    val alarmManager = AlarmScheduler.getAlarmManager()
    alarmManager?.cancel(pending)
    val mainDispatcher = Dispatchers.Main
    withContext(mainDispatcher) { engine.viewInterface.showDialog() }
    val chat = engine.dataSource.getChatAt(engine.currentIndex)
    // No chat at that index, or one whose userId equals albumId, falls through to showNextChat.
    if (chat != null && chat.userId != engine.albumId) {
        engine.dataSource.loadChat(chat, true, true)
        withContext(mainDispatcher) { engine.viewInterface.setProgress(chat.userId, engine.currentIndex) }
    } else {
        // Shown and stored as the first chat of a new cycle, like the first chat of a new game.
        engine.showNextChat(true, false, true, false)
    }
}
