/*
 * Chapter record with a title and an image list, Java-serialisable and printed as its Gson JSON
 * form; a new Chapter starts locked.
 */
package app.chat.model

import com.google.gson.Gson
import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class Chapter(
    @JvmField
    @SerializedName("id") var id: Int = 0,
    @JvmField
    @SerializedName("title") var title: String = "",
    @JvmField
    @SerializedName("images") var images: List<String> = listOf(),
    @JvmField
    @SerializedName("locked") var locked: Boolean = true,
): Serializable {
    override fun toString(): String {
        return Gson().toJson(this)
    }
}
