/*
 * Shows achievements as a two-column grid and hands all loading and syncing to a presenter built
 * in onCreate. The presenter calls showAchievements back once data arrives. onStart starts a load
 * and onResume starts a sync, which reloads again afterwards. Each cell's LockedClickListener
 * decides between a locked-notice dialog and openDetail.
 */
package app.achievement.list

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import app.base.BaseFragment
import app.chat.AchievementRepository
import app.chat.items.AchievementModel
import app.chat.model.Category
import app.util.dp
import com.ralvedex.salahsambung2.R
import com.ralvedex.salahsambung2.achievementdetail.AchievementDetailActivity
import kotlinx.android.synthetic.main.fragment_recyclerview.*

class AchievementFragment : BaseFragment(), AchievementListView {
  private lateinit var presenter: AchievementPresenter

  // Puts the category into the intent under "extra_achievement", so Category must be Parcelable or
  // Serializable for putExtra to accept it.
  fun openDetail(activity: FragmentActivity, achievement: Category) {
    Intent(activity, AchievementDetailActivity::class.java).let { intent ->
      intent.putExtra("extra_achievement", achievement)
      activity.startActivity(intent)
    }
  }

  override fun showAchievements(achievements: List<Category>) {
    // Layout manager and padding are reset on every call, because the presenter may call this
    // several times.
    recyclerView.layoutManager = GridLayoutManager(context, 2)
    recyclerView.setPadding(dp(20), dp(20), dp(20), dp(20))
    recyclerView.withModels {
      achievements.forEachIndexed { index, category ->
        AchievementModel().also {
          // Uses the list position as the model id, so ids shift whenever the order of the list
          // changes.
          it.id(index)
          it.name(category.title)
          it.stickerImage(category.image)
          // The locked flag and LockedClickListener both test isCycleUnset(), so a cell drawn as
          // locked always shows the dialog.
          it.locked(category.isCycleUnset())
          it.onClickListener(LockedClickListener(category, this@AchievementFragment))
        }.addTo(this)
      }
    }
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)

    val repository = AchievementRepository()

    presenter = AchievementPresenterImpl(this, repository, lifecycleScope)
  }

  override fun onCreateView(
      inflater: LayoutInflater, container: ViewGroup?,
      savedInstanceState: Bundle?
  ): View? {
    // Inflate the layout for this fragment
    return inflater.inflate(R.layout.fragment_recyclerview, container, false)
  }

  override fun onDestroyView() {
    super.onDestroyView()
  }

  override fun onStart() {
    super.onStart()
    presenter.loadAchievements()
  }

  override fun onResume() {
    super.onResume()
    // Runs after onStart's load, and the sync reloads once for each fetched pair, so the grid can
    // be rebuilt several times.
    presenter.syncUnlockedAchievements()
  }
}
