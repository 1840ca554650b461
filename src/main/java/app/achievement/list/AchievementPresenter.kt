package app.achievement.list

/**
 * Loads the achievement list for an [AchievementListView] and pulls achievements unlocked on
 * another device from the cloud store.
 */
interface AchievementPresenter {
  /**
   * Returns nothing; the list reaches the view by other means.
   */
  fun loadAchievements()
  fun syncUnlockedAchievements()
}
