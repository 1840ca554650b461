/*
 * Shows achievement categories in a two-column Epoxy grid. onCreate builds a presenter over
 * AchievementRepository and lifecycleScope, sets up the toolbar and registers a fragment result
 * listener for "request_key_detail". Only then does it ask the presenter to load achievements. The
 * presenter returns the list through showAchievements, which builds one clickable model per
 * category.
 */
package com.ralvedex.salahsambung2.achievement

import android.content.Context
import android.os.Bundle
import android.view.MenuItem
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import app.achievement.list.AchievementLifecycleOwner
import app.achievement.list.AchievementListHolder
import app.achievement.list.AchievementListView
import app.achievement.list.AchievementPresenter
import app.achievement.list.AchievementPresenterImpl
import app.achievement.list.DetailClickListener
import app.achievement.list.ReadHistoryListener
import app.base.DialogResultListener
import app.chat.AchievementRepository
import app.chat.items.AchievementModel
import app.chat.model.Category
import app.util.AccountPresenter.ViewUtils
import com.airbnb.epoxy.EpoxyRecyclerView
import com.ralvedex.salahsambung2.R

class AchievementActivity : AppCompatActivity(),
    AchievementListView, DialogResultListener {

    private lateinit var presenter: AchievementPresenter

    override fun onDialogResult(activity: AppCompatActivity, title: String, showBack: Boolean) {
        ViewUtils.setupToolbar(this, activity, title, showBack)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_recyclerview_with_toolbar)

        // The lifecycleScope ties the presenter's loading work to this activity's lifecycle.
        presenter = AchievementPresenterImpl(
            this,
            AchievementRepository(),
            lifecycleScope
        )

        ViewUtils.setupToolbar(this, this, getString(R.string.achievement))

        supportFragmentManager.setFragmentResultListener(
            "request_key_detail",
            AchievementLifecycleOwner(this),
            ReadHistoryListener(this)
        )
        // Loading starts last, so the toolbar and the result listener already exist when results
        // or clicks arrive.
        presenter.loadAchievements()
    }

    override fun onMenuItemClick(item: MenuItem): Boolean {
        return ViewUtils.handleMenuItem(this, item)
    }

    override fun getContext(): Context {
        return this
    }

    /**
     * Each call sets a new GridLayoutManager and rebuilds every model from the given list. An
     * empty list leaves the grid empty.
     */
    override fun showAchievements(achievements: List<Category>) {
        findViewById<EpoxyRecyclerView>(R.id.recyclerView).apply {
            val manager = GridLayoutManager(this@AchievementActivity, 2)
            this.layoutManager = manager
            withModels {
                // Model ids are list positions, so categories at index 0 and 1 get ids 0 and 1. If
                // the list is reordered, the ids follow the new positions rather than the
                // categories. A category counts as locked when isCycleUnset() is true.
                achievements.mapIndexed { index, achievement ->
                    AchievementModel()
                        .id(index)
                        .name(achievement.title)
                        .stickerImage(achievement.image)
                        .locked(achievement.isCycleUnset())
                        .onClickListener(
                            DetailClickListener(achievement, AchievementListHolder(this@AchievementActivity))
                        ).addTo(this)
                }
            }
        }
    }
}
