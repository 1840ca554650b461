/*
 * Binds a message row with a circular profile image, a title, a formatted date and up to three
 * photo slots. bindPhoto fills each slot: it shows or hides an ImageWithLoadingView and hands the
 * load to a RoundedPreviewConfigurer built from the photo and that view. A click on a slot reports
 * its fixed index 0, 1 or 2 through onPhotoClick, which is read at click time, so the callback can
 * be set or replaced after bind. The padding defaults to zero on both values and is backed by
 * spacing.
 */
package app.chat.items

import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import app.core.data.Padding
import app.core.data.image.ImageHolder
import app.util.ViewUtils.buildImageRequest
import app.util.ViewUtils.loadImage
import app.util.ViewUtils.setVisible
import com.ralvedex.salahsambung2.R
import com.ralvedex.salahsambung2.customview.ImageWithLoadingView
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

abstract class PhotoMessageItem : BaseItem<PhotoMessageItem.PhotoMessageHolder>() {
    var profileImage: ImageHolder? = null
    var photo1: ImageHolder? = null
    var photo2: ImageHolder? = null
    var photo3: ImageHolder? = null
    /**
     * Receives the slot index from 0 to 2, not any photo id, and a null value makes slot clicks do
     * nothing.
     */
    var onPhotoClick: ((photo: Int) -> Unit)? = null

    var title: String = ""
    var date: Date = Date()

    override fun getContainerView(holder: PhotoMessageHolder): ViewGroup {
        return holder.container
    }

    open var spacing = Padding(0, 0)

    override var padding: Padding
        get() = spacing
        set(value) { spacing = value }

    // Hides the slot when there is no photo; otherwise loads it and reports clicks with the slot index.
    private fun bindPhoto(
        photoIndex: Int,
        photoHolder: ImageWithLoadingView,
        photo: ImageHolder?
    ) {
        // Visibility is set before branching, so an empty slot is hidden even if it showed a photo
        // after an earlier bind.
        photoHolder.setVisible(photo != null)
        if (photo != null) {
            // The configurer wraps the same view it is given, so the load's outcome is shown on
            // this slot, and no request is started for an empty slot.
            photoHolder.imageView.loadImage(
                photoHolder.imageView.context,
                request = buildImageRequest(
                    callbackConfigurer = RoundedPreviewConfigurer(
                        source = photo,
                        view = photoHolder
                    )
                )
            )
            // The lambda reads onPhotoClick when it is tapped, not when it is bound, so setting
            // the callback later still takes effect.
            photoHolder.setOnClickListener {
                onPhotoClick?.invoke(photoIndex)
            }
        } else {
            // Removes any listener left from an earlier bind in which this slot held a photo.
            photoHolder.setOnClickListener(null)
        }
    }

    override fun bind(holder: PhotoMessageHolder) {
        super.bind(holder)

        holder.ivProfilePicture.loadImage(holder.ivProfilePicture.context, buildImageRequest {
            url = profileImage?.url
            drawableRes = profileImage?.drawableRes
            transformation = "circle"
            scaleType = ImageView.ScaleType.CENTER_CROP
        })
        holder.tvTitle.text = title
        // Shows the full month name, a two-digit day, then twelve-hour time in the device locale,
        // for example March 05 at 02:05 PM.
        holder.tvDate.text = SimpleDateFormat("MMMM dd 'at' hh:mm a", Locale.getDefault()).format(date)

        // Each slot is filled on its own, so photo2 can show while photo1 is hidden, and the index
        // reports the slot position, not a count of photos.
        bindPhoto(0, holder.ivPhoto1, photo1)
        bindPhoto(1, holder.ivPhoto2, photo2)
        bindPhoto(2, holder.ivPhoto3, photo3)
    }

    class PhotoMessageHolder : BaseHolder() {
        val container: LinearLayout by bind(R.id.container)
        val ivProfilePicture: ImageView by bind(R.id.ivProfilePicture)
        val tvTitle: TextView by bind(R.id.tvTitle)
        val tvDate: TextView by bind(R.id.tvDate)
        val ivPhoto1: ImageWithLoadingView by bind(R.id.ivPhoto1)
        val ivPhoto2: ImageWithLoadingView by bind(R.id.ivPhoto2)
        val ivPhoto3: ImageWithLoadingView by bind(R.id.ivPhoto3)
    }
}
