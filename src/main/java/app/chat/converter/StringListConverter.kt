package app.chat.converter

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

/**
 * Stores a list of strings as a Gson JSON array; a null list is stored as "[]" and an empty or
 * null column reads back as an empty list.
 */
class StringListConverter {
    fun fromList(list: List<String>?): String = gson.toJson(list ?: emptyList<String>())

    fun toList(value: String?): List<String> {
        if (value.isNullOrBlank()) return emptyList()
        return gson.fromJson<List<String>>(value, type) ?: emptyList()
    }

    private companion object {
        val gson = Gson()
        val type = object : TypeToken<List<String>>() {}.type
    }
}
