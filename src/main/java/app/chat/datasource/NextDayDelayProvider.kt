/*
 * Returns milliseconds from now until an hour of day tomorrow, with the hour chosen by key.
 */
package app.chat.datasource

import java.util.Calendar
import java.util.Date

class NextDayDelayProvider : DelayProvider {
    private val hourMap = lazy {
        hashMapOf(
                "start-day-2" to 8,
                "start-day-3" to 8,
                "start-day-4" to 7,
                "start-day-5" to 8,
                "start-day-6" to 8,
                "start-day-7" to 7,
                "start-day-16-kana" to 21
        )
    }

    override fun getMillisUntil(key: String): Long {
        // Unknown keys use hour 10. Seconds carry over from now: at 22:15:30 with start-day-4,
        // which is hour 7, the target is 07:00:30 tomorrow, giving 31500000.
        val hour = hourMap.value[key] ?: 10
        val now = Date()
        val calendar = Calendar.getInstance().apply {
            add(Calendar.DAY_OF_MONTH, 1)
            set(Calendar.MINUTE, 0)
            set(Calendar.HOUR_OF_DAY, hour)
        }

        return calendar.time.time - now.time
    }
}
