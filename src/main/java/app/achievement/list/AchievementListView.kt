/*
 * Single callback through which the presenter hands loaded categories to the UI.
 */
package app.achievement.list

import app.chat.model.Category

interface AchievementListView {
  fun showAchievements(achievements: List<Category>)
}
