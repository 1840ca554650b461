/*
 * Contract for a key-based delay in milliseconds; getDelay aliases getMillisUntil.
 */
package app.chat.datasource

interface DelayProvider {
    fun getMillisUntil(key: String): Long

    fun getDelay(key: String) = getMillisUntil(key)
}
