package app.util

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.res.Resources
import android.graphics.drawable.Drawable
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.util.TypedValue
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.ColorInt
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.PopupMenu
import androidx.core.content.ContextCompat
import app.base.DialogResultListener
import app.chat.AppGlobals
import app.core.data.LinkSpan
import app.core.data.image.GlideImageLoader
import app.core.data.image.ImageCompleteCallback
import app.core.data.image.ImageErrorCallback
import app.core.data.image.ImageHolder
import com.ralvedex.salahsambung2.R
import com.ralvedex.salahsambung2.account.MyAccountActivity
import kotlin.math.roundToInt

// The one implementation behind every spelling of the view helpers (top-level, ViewUtils,
// ViewUtils.Companion, AccountPresenter and AccountPresenter.ViewUtils).

/** Density-independent pixels to pixels, rounded. */
fun dp(value: Int): Int = (value * Resources.getSystem().displayMetrics.density).roundToInt()

/**
 * JvmName avoids a clash: this and the extension Int.dpToPx() would both compile to a static
 * dpToPx(int).
 */
@JvmName("dpToPxOf")
fun dpToPx(value: Int): Int = dp(value)

/**
 * Same as dp; 8.dpToPx() equals dp(8).
 */
fun Int.dpToPx(): Int = dp(this)

val Int.dpToPx: Int get() = dp(this)

/**
 * Short form: 8.x is dp(8).
 */
val Int.x: Int get() = dp(this)

/** VISIBLE when true, GONE when false. */
fun View.setVisible(visible: Boolean) {
    // GONE also frees the view's layout space, unlike INVISIBLE.
    visibility = if (visible) View.VISIBLE else View.GONE
}

/**
 * Sets the size and margins of a view; a null value leaves that dimension as it is. Margins are
 * left, top, right, bottom and apply only with margin layout params.
 */
fun View.setDimensions(
    width: Int?, height: Int?,
    marginLeft: Int?, marginTop: Int?, marginRight: Int?, marginBottom: Int?
) {
    // A view with no layout params yet is left untouched.
    val lp = layoutParams ?: return
    width?.let { lp.width = it }
    height?.let { lp.height = it }
    (lp as? ViewGroup.MarginLayoutParams)?.let {
        // setMargins sets all four margins, so current values are passed in for the null ones.
        it.setMargins(
            marginLeft ?: it.leftMargin, marginTop ?: it.topMargin,
            marginRight ?: it.rightMargin, marginBottom ?: it.bottomMargin
        )
    }
    // Assigning the params back requests a new layout; changing the object alone does not.
    layoutParams = lp
}

/** Restores the theme's selectable (ripple) background, e.g. after a locked bind cleared it. */
fun View.setRippleBackground() {
    val value = TypedValue()
    // resolveRefs is true, so resourceId holds a drawable resource rather than a theme reference.
    context.theme.resolveAttribute(android.R.attr.selectableItemBackground, value, true)
    setBackgroundResource(value.resourceId)
}

/** A drawable looked up by its resource name, e.g. an achievement's sticker; null if none. */
fun Context.loadDrawable(name: String): Drawable? {
    val id = resources.getIdentifier(name, "drawable", packageName)
    // getIdentifier returns 0 for an unknown name.
    return if (id == 0) null else ContextCompat.getDrawable(this, id)
}

/**
 * Without args the string is read without formatting, so a literal % in it cannot make formatting
 * fail.
 */
fun resString(res: Int, vararg args: Any): String =
    if (args.isEmpty()) AppGlobals.context.getString(res) else AppGlobals.context.getString(res, *args)

fun getStringSafe(res: Int): String = resString(res)

fun colorRes(res: Int): Int = ContextCompat.getColor(AppGlobals.context, res)

fun drawableRes(res: Int): Drawable? = ContextCompat.getDrawable(AppGlobals.context, res)

/**
 * Makes the first occurrence of [link] clickable and coloured; without it the text is returned
 * unchanged. Chainable for several links in one text.
 */
fun CharSequence.linkedText(
    link: String,
    @ColorInt color: Int,
    underlined: Boolean,
    bold: Boolean,
    onClick: (View) -> Unit
): CharSequence {
    val start = indexOf(link)
    if (start < 0) return this
    // Example: link "here" in "Tap here" gives start 4 and end 8.
    val end = start + link.length
    // The receiver is not modified. Each chained call wraps the previous result, keeping its
    // spans.
    return SpannableStringBuilder(this).apply {
        // Exclusive at both ends, so text inserted at the edges is not linked.
        setSpan(LinkSpan(onClick, underlined, bold), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        setSpan(ForegroundColorSpan(color), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
    }
}

/**
 * T is reified so its class can be named in the Intent.
 */
inline fun <reified T : Activity> Context.startActivity() {
    startActivity(Intent(this, T::class.java))
}

/** A fresh image request configured by [callbackConfigurer]. */
fun buildImageRequest(callbackConfigurer: ImageHolder.() -> Unit): ImageHolder =
    ImageHolder().apply(callbackConfigurer)

/**
 * Loads the holder's source into the view: a url (http or gs://) first, else a drawable
 * resource, else a bitmap, with its placeholder, scale, shape, cache and callbacks.
 */
fun ImageView.loadImage(context: Context, image: ImageHolder) {
    GlideImageLoader(context).run {
        // A url wins over a drawable resource, which wins over a bitmap, even when several are
        // set.
        when {
            image.url != null -> setUrl(image.url)
            // The !! is needed because a smart cast does not hold on these properties between the
            // check and the use.
            image.drawableRes != null -> setDrawableRes(image.drawableRes!!)
            image.bitmap != null -> setBitmap(image.bitmap!!)
            else -> setUrl(null)
        }
        setPlaceholder(image.placeholder)
        setScaleType(image.scaleType)
        // A null radius is passed as 0.
        setShape(image.transformation, image.transformationRadius ?: 0)
        setDiskCache(image.useCache)
        setListeners(ImageCompleteCallback(this@loadImage, image), ImageErrorCallback(this@loadImage, image))
        // Must come last, so every setting is in place before the load starts.
        into(this@loadImage)
    }
}

/**
 * Fills the custom toolbar the screen layouts include (view_toolbar): the title, the back button
 * (shown or gone) and the menu button, whose popup reports to [host]. The window's own action bar
 * is hidden when the layout has this toolbar.
 */
fun setupToolbar(host: DialogResultListener, activity: AppCompatActivity, title: String, showBack: Boolean = true) {
    // Layouts without this toolbar are left untouched, action bar included.
    val titleView = activity.findViewById<TextView>(R.id.tvToolbarTitle) ?: return
    activity.supportActionBar?.hide()
    titleView.text = title
    activity.findViewById<ImageButton>(R.id.btnBack)?.apply {
        setVisible(showBack)
        // The back button calls onBackPressed whenever it is clicked, whether or not showBack is
        // set.
        setOnClickListener { activity.onBackPressed() }
    }
    activity.findViewById<ImageButton>(R.id.btnMenu)?.setOnClickListener { anchor ->
        PopupMenu(activity, anchor).apply {
            inflate(R.menu.menu_toolbar)
            // The host receives the item clicks, which handleMenuItemClick can pass to
            // handleMenuItem.
            setOnMenuItemClickListener(host)
            show()
        }
    }
}

/** The toolbar menu: "My account" opens the account screen. */
fun handleMenuItem(context: Context?, item: MenuItem?): Boolean {
    // Only the My account item is handled; returning false leaves other items to other handlers.
    if (context == null || item?.itemId != R.id.menuMyAccount) return false
    context.startActivity<MyAccountActivity>()
    return true
}

/**
 * A host without a context gets false.
 */
fun DialogResultListener.handleMenuItemClick(item: MenuItem): Boolean = handleMenuItem(getContext(), item)
