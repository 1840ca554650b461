/*
 * Builds a shareable album card image. setContent fills a title, three preview slots and a
 * pluralised count, and createShareBitmap drives a new view through setContent, measure, layout
 * and draw on a bitmap canvas. Because the view is never attached to a window, the bitmap reflects
 * only what measure reports for its content.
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
import com.ralvedex.salahsambung2.R

class AlbumShareView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    init {
        inflate(context, R.layout.view_album_share, this)
    }


    /**
     * Title, up to three preview images (slots without a bitmap are hidden) and the image count.
     */
    fun setContent(title: String, imageBitmaps: List<Bitmap>, count: Int) {
        findViewById<TextView>(R.id.tvTitle).text = title
        // Slot i shows imageBitmaps[i]. For example, with two bitmaps the third slot is cleared
        // and set GONE so it takes no space. Bitmaps past the third are ignored.
        listOf(R.id.ivPreview1, R.id.ivPreview2, R.id.ivPreview3).forEachIndexed { index, id ->
            findViewById<ImageView>(id).run {
                val bitmap = imageBitmaps.getOrNull(index)
                setImageBitmap(bitmap)
                visibility = if (bitmap != null) View.VISIBLE else View.GONE
            }
        }
        // count both picks the plural form and fills the number into the text. It is taken as
        // given and need not equal imageBitmaps.size.
        findViewById<TextView>(R.id.tvCount).text =
            resources.getQuantityString(R.plurals.media_album_share_count, count, count)
    }

    companion object {

        /**
         * Draws the album card off screen at its natural size.
         */
        fun createShareBitmap(context: Context, title: String, imageBitmaps: List<Bitmap>, count: Int): Bitmap {
            val view = AlbumShareView(context)
            view.setContent(title, imageBitmaps, count)
            view.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED)
            // Each size comes from the measure just above. A card that measures to zero in either
            // dimension makes createBitmap throw.
            val bitmap = Bitmap.createBitmap(view.measuredWidth, view.measuredHeight, Bitmap.Config.ARGB_8888)
            view.layout(0, 0, view.measuredWidth, view.measuredHeight)
            view.draw(Canvas(bitmap))
            return bitmap
        }
    }
}
