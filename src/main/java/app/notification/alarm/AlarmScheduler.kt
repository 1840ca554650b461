/*
 * Schedules a single wake-up alarm that later broadcasts to ChatNotificationReceiver with a chat
 * id and cycle. setContext must be called first, because the alarm manager, appContext and
 * scheduleAlarm all read the lateinit context. UserPrefs.chatNotifId remembers the last chat that
 * was scheduled, so repeated calls for that chat do nothing.
 */
package app.notification.alarm

import android.app.AlarmManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Build
import app.prefs.UserPrefs
import com.ralvedex.salahsambung2.notification.ChatNotificationReceiver

object AlarmScheduler {
    private lateinit var context: Context

    /**
     * Resolved once, on first use, from whatever context is set at that moment; a later setContext
     * does not change it.
     */
    private val alarmManager: AlarmManager? by lazy {
        context.getSystemService(Context.ALARM_SERVICE) as? AlarmManager
    }

    private val pendingIntentFlags: Int by lazy {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
            PendingIntent.FLAG_IMMUTABLE
        else 0
    }

    fun setContext(context: Context) {
        this.context = context
    }

    val appContext: Context
        get() = context

    @JvmName("alarmManager")
    fun getAlarmManager(): AlarmManager? = alarmManager

    fun scheduleAlarm(chatId: Int?, chatCycle: Int?, time: Long) {
        // An alarm for the same chat is only scheduled once
        if (chatId == null || UserPrefs.chatNotifId.get() == chatId) return
        UserPrefs.chatNotifId.set(chatId)

        val pendingIntent = createPendingIntent(context, chatId, chatCycle)
        val triggerAtMillis = time

        // From Android 12 on, the inexact set is used, which lets the system shift delivery; older
        // versions get exact timing, even while the device is idle on Android 6 and later.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            alarmManager?.set(AlarmManager.RTC_WAKEUP, triggerAtMillis, pendingIntent)
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            alarmManager?.setExactAndAllowWhileIdle(
                AlarmManager.RTC_WAKEUP,
                triggerAtMillis,
                pendingIntent
            )
        } else {
            alarmManager?.setExact(AlarmManager.RTC_WAKEUP, triggerAtMillis, pendingIntent)
        }
    }

    /**
     * Request code 1, and an intent that differs only in its extras, make every call return the
     * same PendingIntent updated with the newest extras, so a new alarm replaces the pending one.
     */
    fun createPendingIntent(context: Context, chatId: Int?, chatCycle: Int?): PendingIntent {
        val intent = Intent(context.applicationContext, ChatNotificationReceiver::class.java)
        intent.putExtra("chat_id", chatId)
        intent.putExtra("chat_cycle", chatCycle)
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        return PendingIntent.getBroadcast(
            context, 1, intent,
            PendingIntent.FLAG_UPDATE_CURRENT or pendingIntentFlags
        )
    }
}
