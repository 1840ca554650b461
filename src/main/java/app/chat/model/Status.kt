/*
 * Status post by a user, with text, a title and an image list, keyed by a string id; date defaults
 * to the time of construction.
 */
package app.chat.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class Status(
    @SerializedName("id") var id: String = "",
    @SerializedName("userId") var userId: Int = 0,
    @SerializedName("date") var date: Long = System.currentTimeMillis(),
    @SerializedName("type") var type: Int = 0,
    @SerializedName("text") var text: String = "",
    @SerializedName("images") var images: List<String> = listOf(),
    @SerializedName("title") var title: String = "",
) : Serializable
