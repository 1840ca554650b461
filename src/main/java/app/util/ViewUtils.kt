/*
 * Gathers the app.util view helpers as members of this object and of a nested object named
 * Companion. Each member passes its arguments unchanged to a renamed top-level import. Several
 * members are extra names for the same call, such as the image-request builders and the visibility
 * setters.
 */
package app.util

import android.content.Context
import android.graphics.drawable.Drawable
import android.view.View
import android.widget.ImageView
import app.core.data.image.ImageHolder
import app.util.dp as dpOf
import app.util.loadImage as loadInto
import app.util.setRippleBackground as rippleBackground
import app.util.setVisible as showView

/**
 * View helpers as the list items and screens call them, as members of this object or of its
 * nested [Companion]; each delegates to the one implementation in ViewHelpers.kt.
 */
object ViewUtils {

    fun dp(value: Int): Int = dpOf(value)

    fun dpToPx(value: Int): Int = dpOf(value)

    @JvmName("loadImageInto")
    fun loadImage(imageView: ImageView, context: Context, imageHolder: ImageHolder) =
        imageView.loadInto(context, imageHolder)

    fun ImageView.loadImage(context: Context, request: ImageHolder) = loadInto(context, request)

    /**
     * Fully qualified because an unqualified buildImageRequest here would resolve to this member
     * and recurse.
     */
    fun buildImageRequest(callbackConfigurer: ImageHolder.() -> Unit): ImageHolder =
        app.util.buildImageRequest(callbackConfigurer)

    /**
     * imageConfig, imageOptions, buildImageHolder and createImageHolder all build the same fresh
     * ImageHolder.
     */
    fun imageConfig(block: ImageHolder.() -> Unit): ImageHolder = buildImageRequest(block)

    fun imageOptions(block: ImageHolder.() -> Unit): ImageHolder = buildImageRequest(block)

    fun buildImageHolder(block: ImageHolder.() -> Unit): ImageHolder = buildImageRequest(block)

    fun createImageHolder(block: ImageHolder.() -> Unit): ImageHolder = buildImageRequest(block)

    fun stringRes(res: Int, vararg args: Any): String = resString(res, *args)

    fun getStringFormat(res: Int, vararg args: Any): String = resString(res, *args)

    fun getDrawable(res: Int): Drawable? = drawableRes(res)

    fun getColor(res: Int): Int = colorRes(res)

    fun colorOf(res: Int): Int = colorRes(res)

    fun getStickerDrawable(context: Context, name: String): Drawable? = context.loadDrawable(name)

    fun setVisible(view: View, visible: Boolean) = view.showView(visible)

    fun show(view: View, visible: Boolean) = view.showView(visible)

    @JvmName("setViewVisible")
    fun View.setVisible(visible: Boolean) = showView(visible)

    fun View.setRippleBackground() = rippleBackground()

    /** The same helpers under the `ViewUtils.Companion` spelling. */
    object Companion {
        // Companion is an ordinary nested object, not a companion object, so callers reach these
        // helpers through ViewUtils.Companion explicitly.
        val Int.dp: Int get() = dpOf(this)

        fun ImageView.loadImage(context: Context, image: ImageHolder) = loadInto(context, image)

        // Despite the name, this restores the theme's selectable ripple background rather than
        // clearing it.
        fun View.resetBackground() = rippleBackground()

        fun View.setVisible(visible: Boolean) = showView(visible)
    }
}
