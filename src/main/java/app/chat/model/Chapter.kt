package app.chat.model

import com.google.gson.Gson
import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * New chapters default to locked with no images.
 */
data class Chapter(
    @SerializedName("id") @JvmField var id: Int = 0,
    @SerializedName("title") @JvmField var title: String = "",
    @SerializedName("images") @JvmField var images: List<String> = listOf(),
    @SerializedName("locked") @JvmField var locked: Boolean = true,
): Serializable {
    override fun toString(): String {
        return Gson().toJson(this)
    }
}
