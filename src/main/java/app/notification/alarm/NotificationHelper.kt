package app.notification.alarm

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.os.Build

object NotificationHelper {
    private val notificationFlags: Int by lazy {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) PendingIntent.FLAG_IMMUTABLE else 0
    }

    /**
     * Channels exist only from API 26; on older versions this does nothing, and notificationId is
     * unused here.
     */
    fun createChannel(
        context: Context,
        channelType: ChannelType,
        notificationId: Int? = null,
        showBadge: Boolean = false
    ) {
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
        // Cancels only the notification posted with id 1.
        notificationManager.cancel(1)
    }
}
