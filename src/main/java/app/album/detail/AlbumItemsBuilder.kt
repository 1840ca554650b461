/*
 * Lays out album images in repeating groups of three: one rounded single image, then a pair made
 * from the next two entries. Index 2 of each group adds no model because the pair before it shows
 * that image. Every click calls back into the fragment's onItemClick with that image's index.
 */
package app.album.detail

import app.chat.items.imageModel
import app.chat.items.imagePairModel
import app.core.data.image.ImageHolder
import app.core.data.image.asRoundedImage
import com.airbnb.epoxy.EpoxyController

class AlbumItemsBuilder(
        private val f: AlbumDetailFragment) : Function1<EpoxyController, Unit> {

    /**
     * Same fragment as f, exposed as a plain JVM field.
     */
    @JvmField val fragment = f

    override fun invoke(collector: EpoxyController) {
        val url = f.album.images
        url.forEachIndexed { index, image ->
            when (index % 3) {
                0 -> {
                    collector.imageModel {
                        id(index)
                        image(image.asRoundedImage())
                        clickListener { model, parentView, clickedView, position ->
                            f.onItemClick(index)
                        }
                    }
                }
                1 -> {
                    collector.imagePairModel {
                        id(index)
                        // The right image is wrapped in ImageHolder without rounding and may hold
                        // null when the pair is last.
                        rightImage(ImageHolder(url.getOrNull(index + 1)))
                        leftImage(image.asRoundedImage())
                        rightClickListener { model, parentView, clickedView, position ->
                            f.onItemClick(index + 1)
                        }
                        leftClickListener { model, parentView, clickedView, position ->
                            f.onItemClick(index)
                        }
                    }
                }
                else -> null
            }

        }
    }
}
