/*
 * Renders a Category as a share card: the view inflates its layout when created, setContent fills
 * the header, sticker and description, and renderToBitmap builds, measures, lays out and draws an
 * unattached instance into a new bitmap.
 */
package app.sharing.ui

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import app.chat.model.Category
import app.util.AccountPresenter.ViewUtils
import com.ralvedex.salahsambung2.R

class AchievementShareView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    init {
        inflate(context, R.layout.view_achievement_share, this)
    }

    fun setContent(achievement: Category) {
        findViewById<TextView>(R.id.tvHeader).text = achievement.title
        findViewById<ImageView>(R.id.ivSticker).setImageDrawable(ViewUtils.getDrawableByName(context, achievement.image))
        findViewById<TextView>(R.id.tvDesc).text = achievement.description
    }

    companion object {
        fun renderToBitmap(context: Context, achievement: Category?): Bitmap {
            val view = AchievementShareView(context)
            // With a null achievement the inflated layout is drawn as it stands, without content
            // from setContent.
            achievement?.let(view::setContent)
            // UNSPECIFIED lets the card size itself to its content. The measured size sets the
            // bitmap size, so measure must run first, and layout must run before draw.
            view.measure(
                View.MeasureSpec.UNSPECIFIED,
                View.MeasureSpec.UNSPECIFIED
            )
            val width = view.measuredWidth
            val height = view.measuredHeight
            // If the content measures to zero width or height, createBitmap throws.
            val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
            val canvas = Canvas(bitmap)
            view.layout(0, 0, width, height)
            view.draw(canvas)
            return bitmap
        }
    }
}
