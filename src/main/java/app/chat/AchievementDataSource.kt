package app.chat

import app.chat.model.Category
import com.ralvedex.lib_chat.ChatDatabase

/** The screens and the chat presenter use the achievement data source under this name. */
typealias AchievementRepository = AchievementDataSource

class AchievementDataSource {

    /**
     * Index of each achievement id, used to look the achievement up.
     * Unknown ids fall back to index 0.
     */
    private val achievementIndex: HashMap<String, Int> by lazy {
        hashMapOf(
            "END-01" to 0,
            "END-02" to 1,
            "END-03" to 2,
            "END-04" to 3,
            "sticker-deep-conversation" to 4,
            "END-06" to 5,
            "END-07" to 6,
            "END-08" to 7,
            "END-09" to 8,
            "END-10" to 9,
        )
    }

    private val database = ChatDatabase.getInstance()

    private val achievementDao = database.messageDao()
    private val historyDao = database.groupDao()

    suspend fun getAchievement(achievementId: String): Category? {
        // An id missing from the map reads the achievement at index 0, so an unknown id returns
        // the first achievement instead of null.
        val index = achievementIndex[achievementId] ?: 0
        return achievementDao.getById(index)
    }

    suspend fun getAll(): List<Category> = achievementDao.getAll()

    suspend fun findById(id: Int): Category? = achievementDao.getById(id)

    /** Writes back a stored achievement; an id with no row changes nothing. */
    suspend fun update(achievement: Category) = achievementDao.insert(achievement)

    suspend fun unlockAchievement(achievement : Category){
        val latestHistory = historyDao.getLatest()
        // With no history row the cycle is set to -1, the same value resetAchievement writes for
        // "not reached".
        achievement.chatHistoryCycle = latestHistory?.cycle ?: -1
        achievement.lastUpdateTimestamp = System.currentTimeMillis()
        // The insert writes back the changed row, so the new cycle and timestamp are stored.
        achievementDao.insert(achievement)
    }

    suspend fun resetAchievement() {
        val allAchievement = achievementDao.getAll()
        allAchievement.forEach {
            it.chatHistoryCycle = -1
            it.lastUpdateTimestamp = 0
        }
        // All rows are written back in one call after they are cleared; on an empty table nothing
        // is written.
        achievementDao.insertArray(*allAchievement.toTypedArray())
    }
}
