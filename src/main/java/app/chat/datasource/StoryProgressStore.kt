/*
 * Keeps the farthest reached story checkpoint as an integer in a ChatPrefs preference and exposes
 * the checkpoints up to it. Reads clamp the stored value to the last list index, and writes only
 * raise it.
 */
package app.chat.datasource

import app.chat.ChatPrefs
import kotlin.math.min

class StoryProgressStore : StoryProgress {
    private val unlockedLimit = ChatPrefs.farthestCheckPointPref.value

    /**
     * Sixteen (title, description) pairs in story order, indices 0 to 15.
     */
    private val storyLines = listOf(
        "Hari ke-1 (awal)" to "Dari awal ketika Kana menghubungiku",
        "Hari ke-1 (tengah)" to "Ketika Kana mulai menuduhmu",
        "Hari ke-2 (awal)" to "Ketika Kana baru saja mendarat di Indonesia",
        "Hari ke-2 (tengah)" to "Ketika Kana menangis ketika melihat pacarnya di Mall",
        "Hari ke-3 (awal)" to "Ketika Kana mulai bercerita tentang Papanya",
        "Hari ke-3 (tengah)" to "Ketika akhirnya Kamu tahu alasan Kana",
        "Hari ke-4 (awal)" to "Ketika Kana akhirnya memutuskan untuk bertemu Papanya",
        "Hari ke-4 (tengah)" to "Ketika Kana hendak berangkat ke rumah Papanya",
        "Hari ke-5 (awal)" to "Ketika Kana akan berangkat ke-dua kalinya ke rumah Papanya",
        "Hari ke-5 (tengah)" to "Ketika Kana mendengar suara aneh dari kamar Luna",
        "Hari ke-6 (awal)" to "Ketika Kana mencoba mencari petunjuk dari kamar Luna",
        "Hari ke-6 (tengah)" to "Setelah Kana membaca Diary lengkap Luna",
        "Hari ke-7 (awal)" to "Ketika Kana bersiap/pamit untuk pulang ke Jepang",
        "Hari ke-7 (Luna awal)" to "Ketika akhirnya Luna menghubungimu lagi, setelah sekian tahun",
        "Hari ke-7 (Luna tengah)" to "Ketika Luna mulai marah padamu",
        "Hari ke-7 (akhir)" to "Ketika Kana menghubungimu lagi…",
    )

    override fun getVisibleLines() = storyLines.subList(0, getCurrentIndex() + 1)

    /**
     * A stored 20 reads as 15, so larger saved values still index the list.
     */
    override fun getCurrentIndex() = min(unlockedLimit.get(), storyLines.size - 1)

    override fun advanceTo(index: Int) {
        // Equal or lower indices are ignored, so progress never moves back; values past 15 are
        // stored as given and clamped on read.
        if (index > unlockedLimit.get()) {
            unlockedLimit.set(index)
        }
    }
}
