/*
 * Reacts to fragment results. Only the "read_history" action does anything: it opens
 * ChatDetailActivity with the returned history cycle.
 */
package app.achievement.list

import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.FragmentResultListener
import com.ralvedex.salahsambung2.achievement.AchievementActivity
import com.ralvedex.salahsambung2.chatdetail.ChatDetailActivity

class ReadHistoryListener(private val activity: AchievementActivity) : FragmentResultListener {
  override fun onFragmentResult(requestKey: String, result: Bundle) {
    // Any other action, or a missing key, is ignored.
    when (result.getString("key_action")) {
      "read_history" -> {
        // Defaults to -1 when the result carries no cycle.
        val cycle = result.getInt("key_history_cycle", -1)
        with(activity) {
          Intent(this, ChatDetailActivity::class.java).let {
            it.putExtra("extra_history_cycle", cycle)
            startActivity(it)
          }
        }
      }
    }
  }
}
