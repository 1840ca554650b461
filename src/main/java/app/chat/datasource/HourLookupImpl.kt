/*
 * Maps a few keys to a chat id and an hour, and returns milliseconds until that hour today.
 */
package app.chat.datasource

import java.util.Calendar
import java.util.Date

class HourLookupImpl : HourLookup {
    private val hourMap = lazy {
        hashMapOf(
                "go-to-14-luna" to (3001 to 18),
                "go-to-16-kana" to (4001 to 19)
        )
    }

    override fun getChatId(key: String): Int? {
        // Returns null for an unknown key.
        return hourMap.value[key]?.first
    }

    override fun getMillisUntil(key: String): Long {
        // Unknown keys use hour 10. Seconds are kept from now, so at 19:30:15 with hour 18 the
        // target is 18:00:15 today and the result is -5400000; an hour already past gives a
        // negative value.
        val hour = hourMap.value[key]?.second ?: 10
        val now = Date()

        val calendar = Calendar.getInstance().apply {
            // this key fires a few seconds from now instead of at a fixed hour
            if (key == "go-to-16-kana") {
                add(Calendar.SECOND, 10)
            } else {
                set(Calendar.MINUTE, 0)
                set(Calendar.HOUR_OF_DAY, hour)
            }
        }

        return calendar.time.time - now.time
    }
}
