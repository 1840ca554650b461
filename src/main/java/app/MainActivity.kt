/*
 * Main menu screen whose buttons each play a shared fade-out before opening another screen.
 * animateLayout moves and fades the button container, the cover image and, while titleAnimating is
 * set, the title over 400 ms. fadeOutAndThen runs that motion outward and fires its callback only
 * when the cover's animation ends, while onResume runs it inward.
 */
package app

import android.animation.Animator
import android.os.Bundle
import android.view.animation.AnimationUtils
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.appcompat.app.AppCompatActivity
import app.util.AccountPresenter
import com.google.android.material.button.MaterialButton
import com.ralvedex.salahsambung2.R

/**
 * Main menu screen with the title image and menu buttons.
 *
 *
 * Leads to the home, achievement and album screens, each opened after a fade-out animation.
 */
class MainActivity : AppCompatActivity() {

    /**
     * Gates the title in animateLayout. It is cleared in onCreate, so the first onResume leaves
     * the title to its own slide-in. fadeOutAndThen sets it again, so a later onResume on this
     * same instance also brings the title back.
     */
    private var titleAnimating = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setTheme(R.style.AppTheme)
        setContentView(R.layout.activity_main)

        titleAnimating = false

        // The title's slide-in comes from a resource animation, played once per creation and
        // separate from the property animations in animateLayout.
        findViewById<ImageView>(R.id.ivTitle).startAnimation(
            AnimationUtils.loadAnimation(findViewById<ImageView>(R.id.ivTitle).context, R.anim.title_slide_in)
        )

        findViewById<MaterialButton>(R.id.btnPlay)?.setOnClickListener(HomeButtonListener(this))
        findViewById<MaterialButton>(R.id.btnAchievement)?.setOnClickListener(AchievementButtonListener(this))
        findViewById<MaterialButton>(R.id.btnGallery)?.setOnClickListener(AlbumButtonListener(this))
    }

    override fun onResume() {
        super.onResume()
        // Entry motion with dp(40) as fromY: the buttons rise from 40 dp below, the cover slides
        // in from 40 dp to the right, and everything fades from 0 to 1.
        animateLayout(
            AccountPresenter.dp(40).toFloat(), 0f, 0f, 1f
        )
    }

    /**
     * One fromY/toY pair drives the buttons vertically, the cover horizontally and the title
     * vertically in mirror. onEnd is attached only to the cover's animation.
     */
    private fun animateLayout(fromY: Float, toY: Float, fromAlpha: Float, toAlpha: Float,
                              onEnd: (() -> Unit)? = null) {
        // Animate button container
        findViewById<LinearLayout>(R.id.containerButton).apply {
            alpha = fromAlpha
            translationY = fromY
            animate()
                .alpha(toAlpha)
                .translationY(toY)
                .setDuration(400)
        }

        // Animate cover image
        findViewById<ImageView>(R.id.ivCover).apply {
            alpha = fromAlpha
            translationX = fromY
            animate()
                .alpha(toAlpha)
                .translationX(toY)
                .setListener(object : Animator.AnimatorListener {
                    override fun onAnimationStart(animation: Animator) {}
                    // This is the only place onEnd runs, so a cancelled cover animation never
                    // fires the fade-out callback.
                    override fun onAnimationEnd(animation: Animator) {
                        onEnd?.invoke()
                    }
                    override fun onAnimationCancel(animation: Animator) {}
                    override fun onAnimationRepeat(animation: Animator) {}
                })
                .setDuration(400)
        }

        // Animate title image in the opposite vertical direction
        if (titleAnimating) {
            findViewById<ImageView>(R.id.ivTitle).apply {
                alpha = fromAlpha
                // The offset is negated, so with dp(40) the title starts 40 dp above instead of
                // below.
                translationY = -fromY
                animate()
                    .alpha(toAlpha)
                    .translationY(-toY)
                    .setDuration(400)
            }
        }
    }

    companion object {
        internal fun fadeOutAndThen(activity: MainActivity, callback: () -> Unit) {
            // Set before animating so the title fades out along with the rest.
            activity.titleAnimating = true
            activity.animateLayout(
                fromY = 0f,
                toY = AccountPresenter.dp(40).toFloat(),
                fromAlpha = 1f,
                toAlpha = 0f
            ) {
                callback()
                // Called right after the callback's startActivity, so these fade resources replace
                // that launch's default transition.
                activity.overridePendingTransition(R.anim.fade_in, R.anim.fade_out)
            }
        }
    }
}
