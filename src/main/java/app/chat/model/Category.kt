/*
 * Category record that Gson serialises under the annotated names and that is Java-serialisable;
 * @JvmField exposes each property to Java callers as a plain field.
 */
package app.chat.model

import com.google.gson.Gson
import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class Category(
    @JvmField
    @SerializedName("id") var id: Int = 0,
    @JvmField
    @SerializedName("title") var title: String = "",
    @JvmField
    @SerializedName("description") var description: String = "",
    @JvmField
    @SerializedName("image") var image: String = "",
    @JvmField
    @SerializedName("chatHistoryCycle") var chatHistoryCycle: Int = -1,
    @JvmField
    @SerializedName("lastUpdateTimestamp") var lastUpdateTimestamp: Long = 0
): Serializable {
    override fun toString(): String {
        return Gson().toJson(this)
    }

    /**
     * -1 is the default chatHistoryCycle, so a newly built Category reports true.
     */
    fun isCycleUnset(): Boolean {
        return chatHistoryCycle == -1
    }
}
