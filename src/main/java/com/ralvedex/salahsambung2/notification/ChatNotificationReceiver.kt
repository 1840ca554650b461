package com.ralvedex.salahsambung2.notification

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.util.Log
import app.chat.datasource.AchievementUploader
import app.chat.model.Chat
import app.notification.alarm.ChannelType
import app.notification.alarm.NotificationHelper
import app.prefs.UserPrefs
import java.util.Date
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

/**
 * Handles a scheduled chat broadcast by stamping the stored chat with the current time, saving it,
 * notifying the user and telling any open chat screen.
 */
class ChatNotificationReceiver : BroadcastReceiver() {

    private val TAG = ChatNotificationReceiver::class.java.simpleName

    /**
     * This method is called when the BroadcastReceiver is receiving an Intent
     * broadcast.
     * @param context The Context in which the receiver is running.
     * @param intent The Intent being received.
     */
    override fun onReceive(context: Context?, intent: Intent?) {
        Log.d(TAG, "onReceive() called")

        // A null context or intent is ignored, so nothing is saved or shown.
        if (null != context && null != intent) {
            GlobalScope.launch {
                // A missing "chat_id" gives -1 and a missing "chat_cycle" gives 1; both are then
                // checked against stored data in getChatData.
                val chatId = intent.getIntExtra("chat_id", -1)
                val chatCycle = intent.getIntExtra("chat_cycle", 1)
                val uploader = AchievementUploader()

                // The fired alarm is the only pending one (each alarm replaces the previous), so
                // its id is cleared even when the broadcast turns out stale; otherwise a later
                // alarm for the same chat would be skipped by scheduleAlarm.
                UserPrefs.instance.chatNotifId.remove()

                val chat = getChatData(uploader, chatId, chatCycle)
                if (null == chat) {
                    return@launch
                }

                chat.timestamp = Date().time
                uploader.updateChat(chat, isNew = false)

                NotificationHelper.showChatNotification(context, ChannelType.ChatChannel, chat)

                sendChatBroadcast(context, chat)
            }
        }
    }

    /**
     * Returns null when the broadcast's cycle differs from the current one, or when no chat has
     * this id; otherwise returns the stored chat.
     */
    suspend fun getChatData(uploader: AchievementUploader, chatId: Int, chatCycle: Int): Chat? {
        val currentCycle = uploader.getCurrentCycle()
        val chat = uploader.getChat(chatId)

        // Both the cycle and the chat are fetched before this check, so a cycle mismatch still
        // costs one chat lookup.
        if (currentCycle != chatCycle) {
            return null
        } else if (null == chat) {
            return null
        }

        return chat
    }

    // Lets an open chat screen know that a new message has arrived
    private fun sendChatBroadcast(context: Context?, chat: Chat) {
        val broadcast = Intent("chat_action")
        broadcast.putExtra("chat_id", chat.id)
        broadcast.putExtra("chat_user_id", chat.userId)
        context?.sendBroadcast(broadcast)
    }

    companion object {
        const val DEFAULT_VALUE = 0
    }
}
