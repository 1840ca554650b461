/*
 * Gathers pass-through view helpers under one object, callable as AccountPresenter members or
 * through the nested ViewUtils; no state is kept. The imports rename the top-level functions
 * because same-named members here would otherwise resolve to themselves and recurse.
 */
package app.util

import android.content.Context
import android.graphics.drawable.Drawable
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Lifecycle
import app.base.DialogResultListener
import app.core.data.image.ImageHolder
import app.main.share.ShareHost
import app.main.share.bindShareResult
import app.main.share.showShareSheet
import app.util.dp as dpOf
import app.util.handleMenuItem as handleToolbarItem
import app.util.loadImage as loadInto
import app.util.setRippleBackground as rippleBackground
import app.util.setVisible as showView
import app.util.setupToolbar as setupHostToolbar

/**
 * The view helpers under the `AccountPresenter` spelling (and its nested [ViewUtils]); each
 * delegates to the one implementation in ViewHelpers.kt. The account presenter's own interface is
 * [AccountContract].
 */
object AccountPresenter {

    fun dp(value: Int): Int = dpOf(value)

    /**
     * This is an extension property declared inside an object, so "10.dp" works only where
     * AccountPresenter is in scope as a receiver or import.
     */
    val Int.dp: Int get() = dpOf(this)

    /**
     * Plain kotlin lazy in its default synchronized mode: the initializer runs once, on first
     * access.
     */
    fun <T> lazyValue(initializer: () -> T): Lazy<T> = lazy(initializer)

    /**
     * Omitting showBack shows the back button, as in the top-level function.
     */
    fun setupToolbar(host: DialogResultListener, activity: AppCompatActivity, title: String, showBack: Boolean = true) =
        setupHostToolbar(host, activity, title, showBack)

    fun handleMenuItem(context: Context?, item: MenuItem?): Boolean = handleToolbarItem(context, item)

    fun buildOptions(block: ImageHolder.() -> Unit): ImageHolder = buildImageRequest(block)

    /**
     * This call goes to the aliased top-level loadImage; calling loadImage here would pick this
     * member extension again.
     */
    fun ImageView.loadImage(context: Context, image: ImageHolder) = loadInto(context, image)

    /**
     * The arguments are passed to formatting only when at least one is given.
     */
    fun getString(res: Int, vararg args: Any): String = resString(res, *args)

    /** Gives a clickable row container the theme's ripple background. */
    fun prepareContainer(container: ViewGroup) = container.rippleBackground()

    object ViewUtils {
        fun setupToolbar(host: DialogResultListener, activity: AppCompatActivity, title: String, showBack: Boolean = true) =
            setupHostToolbar(host, activity, title, showBack)

        fun handleMenuItem(context: Context?, item: MenuItem?): Boolean = handleToolbarItem(context, item)

        fun View.setVisible(visible: Boolean) = showView(visible)

        fun ImageView.loadImage(context: Context, image: ImageHolder) = loadInto(context, image)

        // Returns null when no drawable resource has that name.
        fun getDrawableByName(context: Context, name: String): Drawable? = context.loadDrawable(name)

        // Resolves through the app-wide context, not a caller's context.
        fun getColorSafe(res: Int): Int = colorRes(res)

        fun getDrawableCompat(res: Int): Drawable? = drawableRes(res)

        fun bindLifecycle(activity: AppCompatActivity, host: ShareHost, lifecycleSource: () -> Lifecycle) =
            bindShareResult(activity, host, lifecycleSource)

        fun shareAchievement(host: ShareHost) = showShareSheet(host)
    }
}
