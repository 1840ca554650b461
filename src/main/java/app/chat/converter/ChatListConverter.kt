package app.chat.converter

import app.chat.model.Chat
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

/**
 * Reads the links column, written by ChatDaoImpl as a Gson JSON array of Chat; "null" or an empty
 * column reads back as null.
 */
class ChatListConverter {
    fun fromChatList(list: List<Chat>?): String = gson.toJson(list)

    fun toChatList(value: String?): List<Chat>? {
        if (value.isNullOrBlank()) return null
        return gson.fromJson<List<Chat>>(value, type)
    }

    private companion object {
        val gson = Gson()
        val type = object : TypeToken<List<Chat>>() {}.type
    }
}
