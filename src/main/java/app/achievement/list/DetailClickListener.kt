/*
 * Opens the detail sheet in "detail" mode through the owner's fragment manager, using request key
 * "request_key_detail".
 */
package app.achievement.list

import android.view.View
import app.achievement.sheet.AchievementDetailSheet
import app.chat.model.Category

class DetailClickListener(private val achievement: Category, private val owner: AchievementListHolder) : View.OnClickListener {
  override fun onClick(view: View?) {
    val sheet = AchievementDetailSheet.newInstance("request_key_detail", achievement, "detail")
    sheet.show(owner.fragmentManager, sheet.tag)
  }
}
