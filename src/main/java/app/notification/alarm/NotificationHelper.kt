/*
 * Creates notification channels, posts a chat line as a notification, and removes it again. On
 * Android 8 and later, a notification posted to an unknown channel id is not shown, so the channel
 * for a ChannelType should be created before posting on it. Chat notifications all share id 1, so
 * each new one replaces the previous one, and cancelNotification clears it.
 */
package app.notification.alarm

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Build
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import app.chat.datasource.ContactSourceImpl
import app.chat.model.Chat
import com.ralvedex.salahsambung2.R
import com.ralvedex.salahsambung2.chatdetail.ChatDetailActivity

object NotificationHelper {
    private val notificationFlags: Int by lazy {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) PendingIntent.FLAG_IMMUTABLE else 0
    }

    fun createChannel(
        context: Context,
        channelType: ChannelType,
        notificationId: Int? = null,
        showBadge: Boolean = false
    ) {
        // Channels exist only from Android 8, so on older versions this does nothing and the
        // notification's own priority applies. Creating an id that already exists only updates its
        // name and description, not its importance.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val channel = NotificationChannel(
                channelType.id,
                channelType.name,
                NotificationManager.IMPORTANCE_HIGH
            ).apply {
                description = channelType.description
                setShowBadge(showBadge)
            }
            val notificationManager = context.getSystemService(NotificationManager::class.java)
            notificationManager?.createNotificationChannel(channel)
        }
    }

    fun cancelNotification(context: Context) {
        val notificationManager =
            context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        notificationManager.cancel(1)
    }

    /**
     * Shows the friend's new chat line under id 1 (the one cancelNotification removes); a tap
     * opens that friend's chat.
     */
    fun showChatNotification(context: Context, channelType: ChannelType, chat: Chat) {
        val intent = Intent(context, ChatDetailActivity::class.java)
            .putExtra("extra_user_id", chat.userId)
            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        // Request code 1 with FLAG_UPDATE_CURRENT reuses one PendingIntent, so its user id is
        // always that of the latest chat.
        val pendingIntent = PendingIntent.getActivity(
            context, 1, intent, PendingIntent.FLAG_UPDATE_CURRENT or notificationFlags
        )
        val notification = NotificationCompat.Builder(context, channelType.id)
            .setSmallIcon(R.mipmap.ic_launcher)
            .setContentTitle(ContactSourceImpl.getContactName(chat.userId, false))
            .setContentText(chat.chat)
            .setAutoCancel(true)
            .setPriority(NotificationCompat.PRIORITY_HIGH)
            .setContentIntent(pendingIntent)
            .build()
        NotificationManagerCompat.from(context).notify(1, notification)
    }
}
