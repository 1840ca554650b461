/*
 * Handles taps on grid cells. A category with isCycleUnset() gets an acknowledgement dialog in the
 * fragment's child manager. Otherwise the detail screen opens, behind an ad when the host is an
 * AdActivity.
 */
package app.achievement.list

import android.view.View
import app.acknowledgement.AcknowledgementDialog
import app.ads.AdActivity
import app.chat.model.Category
import com.ralvedex.salahsambung2.R

class LockedClickListener(private val achievement: Category, private val fragment: AchievementFragment) : View.OnClickListener {
  override fun onClick(view: View?) {
    when {
      achievement.isCycleUnset() -> {
        val dialog = AcknowledgementDialog.newInstance(
            requestKey = "request_key_ack",
            title = achievement.title,
            desc = fragment.getString(R.string.click_locked_achievement),
            action = fragment.getString(R.string.ok)
        )

        dialog.show(fragment.childFragmentManager, dialog.tag)
      }

      else -> {
        // A detached fragment has a null activity, so the tap does nothing.
        fragment.activity?.let { fragmentActivity ->
          (fragmentActivity as? AdActivity)?.let {
            // If the host is not an AdActivity or its controller is null, the chain yields null
            // and the elvis opens the detail directly.
            it.controller?.showAd {
              fragment.openDetail(fragmentActivity, achievement)
            }
          } ?: fragment.openDetail(fragmentActivity, achievement)
        }
      }
    }
  }
}
