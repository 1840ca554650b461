/*
 * Contract mapping a key to a chat id and a delay; getDelay aliases getMillisUntil.
 */
package app.chat.datasource

interface HourLookup {
    fun getChatId(key: String): Int?

    fun getMillisUntil(key: String): Long

    fun getDelay(key: String) = getMillisUntil(key)
}
