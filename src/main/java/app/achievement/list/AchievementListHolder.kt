package app.achievement.list

import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager

/**
 * The screen holding the achievement grid; its fragment manager shows the detail sheet.
 */
class AchievementListHolder(private val activity: FragmentActivity) {
  /**
   * Read from the activity on each access rather than kept in a field.
   */
  val fragmentManager: FragmentManager
    get() = activity.supportFragmentManager
}
