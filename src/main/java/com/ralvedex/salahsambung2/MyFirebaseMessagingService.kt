/*
 * Turns each incoming FCM message that has a notification payload into a local notification that
 * opens MainActivity. Messages without that payload post nothing. Every notification uses id 0, so
 * a new one replaces the previous one. onNewToken ignores the token.
 */
package com.ralvedex.salahsambung2

import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.media.RingtoneManager
import android.os.Build
import androidx.core.app.NotificationCompat
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import app.MainActivity
import app.notification.alarm.ChannelType
import app.notification.alarm.NotificationHelper

class MyFirebaseMessagingService : FirebaseMessagingService() {

    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        val notification = remoteMessage.notification
        if (notification != null) {
            val intent = Intent(this, MainActivity::class.java)
            // CLEAR_TOP reuses an existing MainActivity and closes the activities above it, so no
            // second copy is stacked.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            // With FLAG_ONE_SHOT the PendingIntent can be sent only once.
            val pIntent = PendingIntent.getActivity(
                this,
                0,
                intent,
                PendingIntent.FLAG_ONE_SHOT or pendingIntentFlags
            )
            val channelType = ChannelType.AppChannel

            val defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)
            val mBuilder =
                NotificationCompat.Builder(this, "com.ralvedex.wrongnumber-app")
                    .setSmallIcon(R.mipmap.ic_launcher)
                    .setContentTitle(notification.title ?: getString(R.string.app_name))
                    .setContentText(notification.body ?: "")
                    .setAutoCancel(true)
                    .setSound(defaultSoundUri)
                    .setContentIntent(pIntent)

            val notificationManager = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

            // The channel is created before notify so that, on API 26 and above, the notification
            // has a channel to post to.
            NotificationHelper.createChannel(this, channelType)
            notificationManager.notify(0, mBuilder.build())
        }
    }

    override fun onNewToken(token: String) {

    }

    /**
     * FLAG_IMMUTABLE exists only from API 23, so older versions add no flag.
     */
    private val pendingIntentFlags: Int by lazy {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            PendingIntent.FLAG_IMMUTABLE
        } else {
            0
        }
    }
}
