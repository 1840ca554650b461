/*
 * Contract for story checkpoint progress; getCheckPoints, getCheckPoint and saveCheckPoint are
 * default aliases for the three abstract methods.
 */
package app.chat.datasource

interface StoryProgress {
    fun getVisibleLines(): List<Pair<String, String>>

    fun getCurrentIndex(): Int

    fun advanceTo(index: Int)

    fun getCheckPoints() = getVisibleLines()

    fun getCheckPoint() = getCurrentIndex()

    fun saveCheckPoint(index: Int) = advanceTo(index)
}
