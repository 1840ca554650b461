/*
 * Epoxy model for one album image on ImageItem, inflating item_image; image sets imageOptions, and
 * clickListener adapts a four-argument lambda into a View.OnClickListener.
 */
package app.chat.items

import android.view.View
import android.view.ViewParent
import app.core.data.image.ImageHolder
import com.airbnb.epoxy.EpoxyController
import com.ralvedex.salahsambung2.R

/** One full-width image of an album; a tap calls the click listener. */
open class ImageModel_ : ImageItem() {

    override fun getDefaultLayout() = R.layout.item_image

    override fun createNewHolder(parent: ViewParent) = ImageItem.ImageViewHolder()

    fun image(image: ImageHolder?) = apply { onMutation(); imageOptions = image }

    /** Epoxy's (model, parent view, clicked view, position) click form. */
    fun clickListener(listener: (ImageModel_, ImageItem.ImageViewHolder?, View, Int) -> Unit) = apply {
        onMutation()
        // The wrapper passes this model, a null holder, the clicked view and -1 as position, so
        // the lambda cannot rely on holder or position.
        clickListener = View.OnClickListener { listener(this, null, it, -1) }
    }

    /**
     * clickListener is left out, so rewrapping it alone does not make models unequal.
     */
    override fun equals(other: Any?) = other is ImageModel_ && super.equals(other) &&
            imageOptions == other.imageOptions && cornerRadius == other.cornerRadius &&
            margin == other.margin && padding == other.padding

    override fun hashCode() = listOf(super.hashCode(), imageOptions, cornerRadius, margin, padding).hashCode()
}

inline fun EpoxyController.imageModel(block: ImageModel_.() -> Unit) {
    ImageModel_().apply(block).addTo(this)
}
