/*
 * Shows one achievement category, taken from the "extra_achievement" intent extra, inside an
 * AchievementDetailSheet hosted in the frame layout. The activity serves the sheet as its action
 * listener and share host. getBitmap renders the sticker and caches it with its share text, and
 * getCapturedBitmap returns that cache. A history request opens ChatDetailActivity with the
 * category's chat history cycle. The lazily created EmptyStateCache is handed out as the loading
 * dialog.
 */
package com.ralvedex.salahsambung2.achievementdetail

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.os.Bundle
import android.view.MenuItem
import android.widget.FrameLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.lifecycleScope
import app.achievement.sheet.AchievementDetailSheet
import app.achievement.sheet.SheetActionListener
import app.base.DialogResultListener
import app.cache.EmptyStateCache
import app.cache.StickerRenderer
import app.chat.model.Category
import app.main.share.ShareHost
import app.util.AccountPresenter.ViewUtils
import com.ralvedex.salahsambung2.R
import com.ralvedex.salahsambung2.chatdetail.ChatDetailActivity
import kotlinx.coroutines.CoroutineScope

class AchievementDetailActivity : AppCompatActivity(),
    SheetActionListener, DialogResultListener, ShareHost {

    private val viewModel: EmptyStateCache by lazy {
        EmptyStateCache()
    }

    /**
     * Holds the sticker bitmap and its share text; it stays null until getBitmap has completed at
     * least once.
     */
    private var shareImage: Pair<Bitmap, String>? = null
    override fun getHostFragmentManager(): FragmentManager {
        return supportFragmentManager
    }

    override fun onReadHistoryRequested() {
        startActivity(
            Intent(this, ChatDetailActivity::class.java).apply {
                // Only the category whose id is 8 also receives extra_user_id = 1; every other
                // category sends the history cycle alone.
                if (achievement.id == 8) {
                    putExtra("extra_user_id", 1)
                }
                putExtra("extra_history_cycle", achievement.chatHistoryCycle)
            },
            null
        )
    }

    override fun onDialogResult(activity: AppCompatActivity, title: String, showBack: Boolean) {
        ViewUtils.setupToolbar(this, activity, title, showBack)
    }

    /**
     * Set in onCreate before the sheet is added. Callbacks from the sheet read it, so they must
     * not run earlier.
     */
    private lateinit var achievement: Category

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_framelayout_with_toolbar)
        // The safe cast means a missing extra or one of another type falls back to a default
        // Category instead of crashing.
        achievement = (intent.getSerializableExtra("extra_achievement") as? Category) ?: Category()
        ViewUtils.setupToolbar(this, this, achievement.title, false)
        // The sheet is added with the fixed "detail" argument and an empty first string.
        val fragment = AchievementDetailSheet.newInstance("", achievement, "detail")
        supportFragmentManager.beginTransaction().run {
            findViewById<FrameLayout>(R.id.frameLayout)?.background = ViewUtils.getDrawableCompat(
                R.drawable.bg_sheet_dark)
            // Sets the dark sheet background on the container, then adds the fragment under the
            // fragment's own tag and commits.
            add(R.id.frameLayout, fragment, fragment.tag).commit()
        }
        ViewUtils.bindLifecycle(this, this) {
            lifecycle
        }
    }

    override fun onMenuItemClick(item: MenuItem): Boolean {
        return ViewUtils.handleMenuItem(this, item)
    }

    /**
     * Renders the sticker for the current achievement and pairs it with share text formatted with
     * the title. The result is stored in shareImage so later getCapturedBitmap calls reuse it
     * without rendering again.
     */
    override suspend fun getBitmap(): Pair<Bitmap, String> {
        val bitmap = StickerRenderer.renderSticker(this@AchievementDetailActivity,
            achievement
        )
        val data = bitmap to getString(R.string.share_sticker_text, achievement.title)
        shareImage = data
        return data
    }

    override fun getCapturedBitmap(): Pair<Bitmap, String>? {
        return shareImage
    }

    override fun onShareRequested() {
        ViewUtils.shareAchievement(this)
    }

    override fun getContext(): Context {
        return this
    }

    override fun getScope(): CoroutineScope {
        return lifecycleScope
    }

    /**
     * Returns the same lazy instance each time, so show and hide calls made through it act on one
     * object.
     */
    override fun getLoadingDialog(): EmptyStateCache {
        return viewModel
    }
}
