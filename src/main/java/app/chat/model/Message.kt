/*
 * Message record linking a user and a chat to a sequence number and a cycle, printed as Gson JSON.
 * date and answerDate both default to the time of construction, and answer defaults to -1.
 */
package app.chat.model

import com.google.gson.Gson
import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class Message(
    @SerializedName("id") var id: Int = 0,
    @SerializedName("userId") var userId: Int = 0,
    @SerializedName("seq") var seq: Int = 0,
    @SerializedName("cycle") var cycle: Int = 0,
    @SerializedName("date") var date: Long = System.currentTimeMillis(),
    @SerializedName("isRead") var isRead: Boolean = false,
    @SerializedName("answer") var answer: Int = -1,
    @SerializedName("answerDate") var answerDate: Long = System.currentTimeMillis(),
    @SerializedName("chatId") var chatId: Int = 0,
) : Serializable {
    override fun toString(): String {
        return Gson().toJson(this)
    }

}
