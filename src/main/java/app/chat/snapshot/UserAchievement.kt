package app.chat.snapshot

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/** The stored form of one unlocked achievement read back from the cloud store. */
typealias ChatSnapshot = UserAchievement

/**
 * Gson reads and writes these properties under the names held in the companion constants, so
 * renaming a property leaves the stored format unchanged.
 */
data class UserAchievement(
    @SerializedName(FIELD_LAST_UPDATE)
    var lastUpdate : Long = 0L,

    @SerializedName(FIELD_CHAT_HISTORIES)
    var chatHistories : List<String> = emptyList()
) : Serializable {
    companion object {
        const val FIELD_LAST_UPDATE = "lastUpdate"
        const val FIELD_CHAT_HISTORIES = "chatHistories"
    }
}
