/*
 * Gives objects that need a LifecycleOwner the lifecycle of the given AchievementActivity.
 */
package app.achievement.list

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import com.ralvedex.salahsambung2.achievement.AchievementActivity

class AchievementLifecycleOwner(private val activity: AchievementActivity) : LifecycleOwner {
  override fun getLifecycle(): Lifecycle {
    return activity.lifecycle
  }
}
