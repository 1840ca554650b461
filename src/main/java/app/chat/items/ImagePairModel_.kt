/*
 * Epoxy model for two album images side by side on ImagePairItem, inflating item_image_pair; each
 * side has its own image and click listener, and imagePairModel creates one, configures it and
 * adds it to a controller.
 */
package app.chat.items

import android.view.View
import android.view.ViewParent
import app.core.data.image.ImageHolder
import com.airbnb.epoxy.EpoxyController
import com.ralvedex.salahsambung2.R

/** Two album images side by side, each with its own click listener. */
open class ImagePairModel_ : ImagePairItem() {

    override fun getDefaultLayout() = R.layout.item_image_pair

    override fun createNewHolder(parent: ViewParent) = ImagePairItem.ImagePairHolder()

    fun leftImage(image: ImageHolder?) = apply { onMutation(); leftImage = image }

    fun rightImage(image: ImageHolder?) = apply { onMutation(); rightImage = image }

    /** Epoxy's (model, parent view, clicked view, position) click form. */
    fun leftClickListener(listener: (ImagePairModel_, ImagePairItem.ImagePairHolder?, View, Int) -> Unit) = apply {
        onMutation()
        // Each side's wrapper passes this model, a null holder, the clicked view and -1 as
        // position.
        leftClickListener = View.OnClickListener { listener(this, null, it, -1) }
    }

    fun rightClickListener(listener: (ImagePairModel_, ImagePairItem.ImagePairHolder?, View, Int) -> Unit) = apply {
        onMutation()
        rightClickListener = View.OnClickListener { listener(this, null, it, -1) }
    }

    /**
     * Neither click listener is compared, so newly wrapped listeners alone leave an otherwise
     * equal model equal.
     */
    override fun equals(other: Any?) = other is ImagePairModel_ && super.equals(other) &&
            leftImage == other.leftImage && rightImage == other.rightImage &&
            cornerRadius == other.cornerRadius && margin == other.margin && padding == other.padding

    override fun hashCode() =
        listOf(super.hashCode(), leftImage, rightImage, cornerRadius, margin, padding).hashCode()
}

inline fun EpoxyController.imagePairModel(block: ImagePairModel_.() -> Unit) {
    ImagePairModel_().apply(block).addTo(this)
}
