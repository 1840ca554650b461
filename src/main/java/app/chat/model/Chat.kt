/*
 * Chat holds one tagged, typed text entry, and its helpers read behaviour from the tags through
 * findTag's substring match. splitIntoChats turns a multi-line entry into one Chat per line, each
 * sharing the parent's id, user, tags and links.
 */
package app.chat.model

import com.google.gson.Gson
import com.google.gson.annotations.SerializedName
import java.util.Calendar
import java.util.Date

data class Chat(
    @JvmField
    @SerializedName("pid") var pid: Int = 0,
    @JvmField
    @SerializedName("name") var chat: String = "",
    @JvmField
    @SerializedName("user_id") var userId: Int = 0,
    @JvmField
    @SerializedName("tags") var tags: List<String>? = null,
    @JvmField
    @SerializedName("links") var links: List<Chat>? = null,
    var timestamp: Long = 0,
    var type: Int = 0,
) {
    override fun toString(): String {
        return Gson().toJson(this)
    }

    /**
     * Besides 0, this counts the two media types that splitIntoChats produces as plain.
     */
    fun isPlainType(): Boolean {
        return type == 0 || type == 2 || type == 7
    }

    fun findTag(tag: String): String? {
        return tags?.firstOrNull { it.contains(tag) }
    }

    fun isNextDay(): Boolean {
        return findTag("start-day") !=null
    }

    fun getDefaultDelay(): Long? {
        // Returns milliseconds until 20:00 today. Only the hour and minute are reset, so the
        // current seconds carry over. After 20:00 the result is negative; at 18:30 it is about
        // 5,400,000.
        if (findTag("20:00") == null) {
            return null
        }
        val now = Date()
        val calendar = Calendar.getInstance().apply {
            set(Calendar.MINUTE, 0)
            set(Calendar.HOUR_OF_DAY, 20)
        }
        val time = calendar.time
        return time.time - now.time
    }

    /**
     * The JvmName stops this getter clashing on the JVM with getDelay; a tag "delay-5s" gives
     * 5000.
     */
    @get:JvmName("delayMillis")
    val delay: Long?
        get() = findTag("delay")?.substringAfter("-")?.substringBefore("s")?.toLongOrNull()?.let { it * 1000 }

    fun getDelay(): Long? = delay

    val name get() = chat

    fun setName(name: String) { chat = name }

    val id get() = pid

    // One chat per line; link lines of plain chats become media entries, spaced a second apart from the given time.
    fun splitIntoChats(time: Long?): List<Chat> {
        return chat.split("\n").mapIndexed { index, line ->
            val isVideo = this.type == 0 && line.contains("gs://") && line.contains(".mp4")
            // A video line also matches here, which is why the video check comes first.
            val isImage = this.type == 0 && (line.contains("http") || line.contains("gs://"))
            val type = if (isVideo) { TYPE_AUDIO }
            else if (isImage) { TYPE_IMAGE }
            else type
            // With time 1000, the third line (index 2) gets 3000; with a null time, every line
            // keeps the parent's timestamp.
            Chat(pid, line.trim(), userId, tags, links, time?.let {
                it + index * 1000}
                ?: timestamp, type)
        }
    }

    companion object {
        val TYPE_IMAGE = 2
        val TYPE_AUDIO = 7

    }
}
