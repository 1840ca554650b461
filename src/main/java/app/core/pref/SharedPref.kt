package app.core.pref

import android.content.SharedPreferences

/**
 * One preference value: read with get() or value, written with set() or value (apply, so the write
 * does not block). The default's type picks the SharedPreferences accessor: Boolean, Int, Long,
 * Float, String or Set<String>.
 */
class SharedPref<T>(
    private val preferences: SharedPreferences,
    private val key: String,
    private val default: T
) {
    /**
     * The Lazy is resolved right away, at construction, not on first read.
     */
    constructor(preferences: Lazy<SharedPreferences>, key: String, default: T) : this(preferences.value, key, default)

    var value: T
        get() = get()
        set(value) = set(value)

    @Suppress("UNCHECKED_CAST")
    fun get(): T = when (default) {
        is Boolean -> preferences.getBoolean(key, default)
        is Int -> preferences.getInt(key, default)
        is Long -> preferences.getLong(key, default)
        is Float -> preferences.getFloat(key, default)
        is String -> preferences.getString(key, default)
        is Set<*> -> preferences.getStringSet(key, default as Set<String>)?.toSet()
        else -> throw IllegalArgumentException("Unsupported preference type for $key")
    } as T

    @Suppress("UNCHECKED_CAST")
    fun set(value: T) {
        val editor = preferences.edit()
        // Dispatch is on the value's runtime type, so set(null) throws IllegalArgumentException.
        when (value) {
            is Boolean -> editor.putBoolean(key, value)
            is Int -> editor.putInt(key, value)
            is Long -> editor.putLong(key, value)
            is Float -> editor.putFloat(key, value)
            is String -> editor.putString(key, value)
            is Set<*> -> editor.putStringSet(key, (value as Set<String>).toSet())
            else -> throw IllegalArgumentException("Unsupported preference type for $key")
        }
        editor.apply()
    }

    /** Drops the stored value, so get() gives the default again. */
    fun remove() {
        preferences.edit().remove(key).apply()
    }
}
