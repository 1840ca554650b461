/*
 * Binds a chat item that shows a title, up to three image previews and a counter of further hidden
 * images. The item's public fields are set first, then bind copies them onto a PreviewHolder whose
 * views are looked up by id. While locked is true, every slot that has a holder shows a lock icon
 * instead of its image. Otherwise each slot loads its image with rounded corners and reports the
 * outcome through the slot's loading and error states. Last, the first slot's right constraint is
 * switched by whether a second preview exists.
 */
package app.chat.items

import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.os.Build
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView.ScaleType.CENTER
import android.widget.ImageView.ScaleType.CENTER_CROP
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Guideline
import app.core.data.Padding
import app.core.data.image.ImageHolder
import app.util.ViewUtils
import app.util.ViewUtils.Companion.dp
import app.util.ViewUtils.Companion.loadImage
import app.util.ViewUtils.Companion.resetBackground
import app.util.ViewUtils.Companion.setVisible
import com.ralvedex.salahsambung2.R
import com.ralvedex.salahsambung2.customview.ImageWithLoadingView

abstract class GroupPreviewItem : BaseItem<GroupPreviewItem.PreviewHolder>() {
    override fun getContainer2(holder: PreviewHolder): ViewGroup = holder.container

    /**
     * A null holder hides the matching slot in both states; in the locked state only null versus
     * non-null matters, and url and drawableRes are not read.
     */
    @JvmField
    var firstPreview: ImageHolder? = null
    @JvmField
    var secondPreview: ImageHolder? = null
    @JvmField
    var thirdPreview: ImageHolder? = null
    /**
     * Only used in the unlocked state, where it is shown as "+n" in tvMore, and only when above
     * zero.
     */
    @JvmField
    var hiddenCount = 0
    @JvmField
    var clickListener: View.OnClickListener? = null
    @JvmField
    var title: String = ""
    /**
     * Defaults to true, so an item whose flag is never set renders locked.
     */
    @JvmField
    var locked = true

    /**
     * Default padding; the padding override below reads and writes this same field, so setting
     * either one changes the other.
     */
    @JvmField
    var padding4 = Padding(12.dp, 16.dp)

    override var padding: Padding
        get() = padding4
        set(value) { padding4 = value }

    /**
     * Pairs each slot view with its holder in a fixed order, so firstPreview always lands in
     * ivPreview1, and so on; both bind branches walk this list.
     */
    fun PreviewHolder.previewPairs() = listOf(
        ivPreview1 to firstPreview,
        ivPreview2 to secondPreview,
        ivPreview3 to thirdPreview
    )

    override fun bind(holder: PreviewHolder) {
        super.bind(holder)

        with(holder) {
            // capitalize upper-cases only the first character, so "team photos" becomes "Team
            // photos".
            tvTitle.text = title.capitalize()

            if (locked) {
                container.background = null
                tvMore.setVisible(false)
                // Loading and error are cleared before the lock icon is set, so no state left from
                // an earlier bind of this holder stays on the slot.
                previewPairs().forEach { (imageView, imageHolder) ->
                    val available = imageHolder != null
                    imageView.setVisible(available)
                    if (available) {
                        imageView.setLoading(false)
                        imageView.setError(false)
                        imageView.imageView.apply {
                            setImageDrawable(ViewUtils.getDrawable(R.drawable.ic_lock)?.apply {
                                // setTint exists only from API 21; below that the icon keeps its
                                // own colours.
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                                    setTint(Color.WHITE)
                                }
                            })
                            scaleType = CENTER
                            background = GradientDrawable().apply {
                                setColor(Color.parseColor("#A7A7A7"))
                                cornerRadius = 20.dp.toFloat()
                            }
                        }
                    }
                }
            } else {
                // Both branches set the container background and tvMore's visibility, so the
                // result does not depend on which state the holder was last bound in.
                container.resetBackground()
                previewPairs().forEach { (imageView, imageHolder) ->
                    val available = imageHolder != null
                    imageView.setVisible(available)
                    if (available) {
                        imageView.imageView.apply {
                            background = GradientDrawable().apply {
                                setStroke(1.dp, Color.parseColor("#DEDEDE"))
                                cornerRadius = 20.dp.toFloat()
                            }
                            // Builds a fresh request from the slot's holder with a rounded_corner
                            // transformation at the same 20.dp radius as the stroke background,
                            // centre crop and caching. Success ends loading with error false, and
                            // failure ends loading with error true.
                            loadImage(
                                context = imageView.context,
                                image = ViewUtils.createImageHolder {
                                    url = imageHolder?.url
                                    drawableRes = imageHolder?.drawableRes
                                    transformation = "rounded_corner"
                                    transformationRadius = 20.dp
                                    scaleType = CENTER_CROP
                                    useCache = true

                                    onCompleteListener = {
                                        imageView.setLoading(false)
                                        imageView.setError(false)
                                    }

                                    onErrorListener = {
                                        imageView.setLoading(false)
                                        imageView.setError(true)
                                    }
                                }
                            )
                        }
                    }
                }
                // Visibility and text are set separately: with hiddenCount 0 the text still
                // becomes "+0" but the view is hidden, and with 4 it shows "+4".
                tvMore.setVisible(hiddenCount > 0)
                tvMore.text = "+$hiddenCount"
                tvMore.background = GradientDrawable().apply {
                    setColor(Color.parseColor("#7FA7A7A7"))
                    cornerRadius = 20.dp.toFloat()
                }
            }

            // A null clickListener clears any listener left from an earlier bind.
            container.setOnClickListener(clickListener)

            // The first preview ends at the guideline when a second one is shown, otherwise at the parent's end
            ivPreview1.apply {
                // Reassigning layoutParams is what makes the view apply the changed constraint,
                // for example a lone first preview stretching to the parent's end.
                val lp = (layoutParams as? ConstraintLayout.LayoutParams)?.apply {
                    if (secondPreview == null) {
                        rightToLeft = ConstraintLayout.LayoutParams.UNSET
                        rightToRight = ConstraintLayout.LayoutParams.PARENT_ID
                    } else {
                        rightToLeft = rightGuideline.id
                        rightToRight = ConstraintLayout.LayoutParams.UNSET
                    }
                }
                layoutParams = lp
            }
        }
    }

    /**
     * container is also the view handed to the base class through getContainer2.
     */
    class PreviewHolder : BaseHolder() {
        val container: ConstraintLayout by bind(R.id.container)
        val tvTitle: TextView by bind(R.id.tvTitle)
        val rightGuideline: Guideline by bind(R.id.right_guideline)
        val ivPreview1: ImageWithLoadingView by bind(R.id.ivPreview1)
        val ivPreview2: ImageWithLoadingView by bind(R.id.ivPreview2)
        val ivPreview3: ImageWithLoadingView by bind(R.id.ivPreview3)
        val tvMore: TextView by bind(R.id.tvMore)
    }
}
