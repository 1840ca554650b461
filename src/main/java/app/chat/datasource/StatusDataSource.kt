/*
 * Stores a friend's statuses through the draft DAO of the shared ChatDatabase: seeded backstory
 * sets dated in the past, story-triggered text updates and album photo posts. The fixed texts come
 * from StatusTextSet and UpdateStatusTexts, which are function objects handed to lazy, so each
 * list is built once per data source on first read. The two seed methods move one Calendar forward
 * by a day plus a random offset for each entry. Each seed method skips all work when its first id
 * is already stored. resetStatuses clears the table through deleteAll.
 */
package app.chat.datasource

import app.chat.model.Status
import com.ralvedex.lib_chat.ChatDatabase
import java.util.Calendar

/** The chat presenter and the profile screen use the status data source under this name. */
typealias StatusRepository = StatusDataSource

class StatusDataSource {

    /**
     * Lists of (type, content) pairs: type 0 is a text status,
     * type 1 an image status whose content is the image path.
     */
    class StatusTextSet constructor(val numsTexts: Int) : () -> List<Pair<Int, String>> {
        /**
         * Builds a new list on every call. Selector 0 gives five text entries. Selector 1 gives
         * ten entries, two of them images.
         */
        override fun invoke(): List<Pair<Int, String>> {
            return when (numsTexts) {
                0 -> {
                    listOf(
                        0 to "Its a beautiful day, if only you still here...",
                        0 to "Its been a week :(",
                        0 to "God give us strength pls...",
                        0 to "Still, i must prepare all of this, but it helps :)",
                        0 to "Cant wait ^^",
                    )
                }
                1 -> {
                    listOf(
                        0 to "Kenapa sih cowo selalu mikir cewe yang butuh mereka?",
                        0 to "Mau ngapa-ngapain males, ga guna banget…",
                        1 to "gs://media-bucket.example/BIRU_live_album_00_kana/08LDKFH.jpg",
                        0 to "Johnny Depp daddy banget sih...",
                        0 to "Ada poinnya ga sih skincare kalo gw emang buluk dari sononya?",
                        0 to "Ngapain sih pada debat sampe berantem segala?",
                        0 to "Pusing kalo ngeliat orang ribet sendiri",
                        1 to "gs://media-bucket.example/BIRU_live_album_00_kana/03KFLSO.jpg",
                        0 to "Gila...udah berapa taun ya ga pulang? akhirnya pulang juga...",
                        0 to "Batin gw ga pernah tenang gini kenapa sih?",
                    )
                }
                else -> {
                    // Any selector other than 0 or 1 ends here, so only the two companion
                    // instances produce a list.
                    throw NullPointerException()
                }
            }
        }

        companion object {

            /**
             * Selector 0 feeds the nine-days-back seed and selector 1 the fourteen-days-back seed.
             */
            val englishTexts = StatusTextSet(0)

            val indonesianTexts = StatusTextSet(1)
        }
    }

    /**
     * Each lazy runs its function object on first read and keeps the result for the life of this
     * data source.
     */
    private val updateStatusTexts by lazy(UpdateStatusTexts.instance)
    private val indonesianStatusTexts by lazy(StatusTextSet.indonesianTexts)
    private val englishStatusTexts by lazy(StatusTextSet.englishTexts)

    val statusDao = ChatDatabase.getInstance().draftDao()

    suspend fun resetStatuses() = statusDao.deleteAll()

    /** A story tag that unlocks an album also posts its photos as the friend's status. */
    suspend fun unlockAlbums(code: String, userId: Int, images: List<String>) {
        // The story code becomes the status id. Type 1 marks an image status carrying the image
        // list.
        statusDao.insert(Status(id = code, userId = userId, type = 1, images = images))
    }

    /** Posts the text kept for an "update-status" tag as the friend's status. */
    suspend fun updateStatusTexts(code: String, userId: Int) {
        // A code missing from the map ends the call without writing anything.
        val text = updateStatusTexts[code] ?: return
        statusDao.insert(Status(id = code, userId = userId, type = 0, text = text))
    }

    /**
     * Moves the calendar one day ahead plus a random number of hours and minutes.
     */
    fun addRandomOffset(base: Calendar) : Calendar {
        // This mutates and returns the same Calendar, so repeated calls accumulate.
        base.add(Calendar.DAY_OF_MONTH, 1)
        // Math.random() lies in [0,1), so this yields 0, 1 or 2 hours.
        val hourOffset = (Math.random() * 3).toInt()
        base.add(Calendar.HOUR, hourOffset)
        // This yields 0 to 54 minutes; the + 0 adds nothing.
        val minuteOffset = (Math.random() * 55).toInt() + 0
        base.add(Calendar.MINUTE, minuteOffset)
        return base
    }

    suspend fun saveFirstLunaStatus() {
        // Only the first id is checked. Its presence is taken to mean the whole set was stored
        // earlier.
        if (statusDao.exists("first-luna-status-0")) {
            return
        }

        val calendar = Calendar.getInstance()
        // Start nine days back. Five entries each add a day, so the last lands four days back plus
        // at most 5 × 2h54m, or 14h30m, which is still in the past.
        calendar.add(Calendar.DAY_OF_MONTH, -9)

        // Sharing one calendar across the lambda gives dates that strictly increase in list order.
        // Type 1 entries would get empty text.
        val statuses = englishStatusTexts.mapIndexed { index, pair ->
            addRandomOffset(calendar)

            Status(
                id = "first-luna-status-$index",
                userId = 1,
                date = calendar.time.time,
                type = pair.first,
                text = if (pair.first == 0) pair.second else "",
            )
        }

        // All seeded statuses go to the DAO in a single insertAll call.
        statusDao.insertAll(statuses)
    }
    
    suspend fun saveFirstStatus() {
        if (statusDao.exists("first-status-0")) {
            return
        }

        val calendar = Calendar.getInstance()

        // Ten entries starting fourteen days back put the last one four days back plus at most 10
        // × 2h54m, or 29 hours, so every date comes before now.
        calendar.add(Calendar.DAY_OF_MONTH, -14)

        val statuses = indonesianStatusTexts.mapIndexed { index, pair ->

            addRandomOffset(calendar)

            // Image entries put the path in images and leave the text empty. Text entries do the
            // reverse, with one empty string in images.
            Status(
                id = "first-status-$index",
                date = calendar.time.time,
                type = pair.first,
                text = if (pair.first == 0) pair.second else "",
                images = listOf(if (pair.first == 1) pair.second else "")
            )
        }

        statusDao.insertAll(statuses)
    }

    /**
     * Update status texts keyed by status id.
     */
    class UpdateStatusTexts constructor() : () -> HashMap<String, String> {
        /**
         * Keys follow update-status-<n>-<m>. A fresh map is built on each call and cached by the
         * lazy property in the outer class.
         */
        override fun invoke(): HashMap<String, String> {
            return hashMapOf(
                "update-status-1-1" to "Ketemu orang ga percayaan...PALING MALES!",
                "update-status-1-2" to "Baru ini ga ketemu orang ga tau diri kaya gini...",
                "update-status-1-3" to "Masih muda kok udah kaya kakek-kakek kolot...",
                "update-status-1-4" to "Penakut anjir....",
                "update-status-2-1" to "Touchdown Indonesia!",
                "update-status-2-2" to "Pelajaran buat gw! jangan minta bantuan orang ga kenal!",
                "update-status-2-3" to "Mending yang mana ya? Hmmm...",
                "update-status-2-4" to "Semua cowok tuh sama aja ya... Brengsek semua!!",
                "update-status-2-5" to "Ya Tuhan... :'(",
                "update-status-2-6" to "akhirnya indiemie lagi setelah ratusan purnama...",
                "update-status-3-1" to "Jadi cerita ini lagi… :(",
                "update-status-3-2" to "Sumpah padahal ga pengen inget2 ini lagi :\"",
                "update-status-3-3" to "Everyone has problems, be kind :)",
                "update-status-3-4" to "Kudu gimana ya gw...",
                "update-status-4-1" to "How did my path lead me there again...?",
                "update-status-4-2" to "bagusss bgt pemandangannyaaa",
                "update-status-4-3" to "F****k! Ughhhh!!!",
                "update-status-4-4" to "malah ceramah gblg",
                "update-status-4-5" to "lelah jiwa…",
                "update-status-5-1" to "ada kecelakaan :(",
                "update-status-5-2" to "mixed feeling…:(",
                "update-status-5-3" to "i hope...but...",
                "update-status-5-4" to "suara apa sih ini?!?",
                "update-status-5-5" to "ga mau takut!!!",
                "update-status-6-1" to "ni orang penakut amat sih….",
                "update-status-6-2" to "ketemu juga!!!",
                "update-status-6-3" to "ka luna punya blog...",
                "update-status-6-4" to "shocked… :(",
                "update-status-6-5" to "kalau jadi lu...gw pasti sedih bgt :( maafin kaka gw ya Sa…",
                "update-status-6-6" to "gw cari sendiri juga bisa!",
                "update-status-7-1" to "akhirnya gw bisa pulang…."
            )
        }

        companion object {
            /**
             * Every StatusDataSource passes this shared function object to lazy, yet each one
             * still builds its own map.
             */
            val instance = UpdateStatusTexts()
        }
    }
}
