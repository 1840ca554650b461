package app.chat.model

import com.google.gson.Gson
import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * Serializable, and toString gives the JSON form through Gson.
 */
data class Category(
    @SerializedName("id") @JvmField var id: Int = 0,
    @SerializedName("title") @JvmField var title: String = "",
    @SerializedName("description") @JvmField var description: String = "",
    @SerializedName("image") @JvmField var image: String = "",
    @SerializedName("chatHistoryCycle") @JvmField var chatHistoryCycle: Int = -1,
    @SerializedName("lastUpdateTimestamp") @JvmField var lastUpdateTimestamp: Long = 0
): Serializable {
    override fun toString(): String {
        return Gson().toJson(this)
    }

    /**
     * -1 is the default cycle, so it marks a category that never got one.
     */
    fun isCycleUnset(): Boolean {
        return chatHistoryCycle == -1
    }
}
