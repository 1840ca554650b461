/*
 * Base Epoxy model for a row with a round picture, a title and a description. Bind applies the
 * base margin and padding, loads the image circle-cropped and sets both texts. Unlike the profile
 * row, it sets no click listener and does not call prepareContainer.
 */
package app.chat.items

import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import app.core.data.Padding
import app.core.data.image.ImageHolder
import app.util.AccountPresenter.buildOptions
import app.util.AccountPresenter.dp
import app.util.AccountPresenter.getString
import app.util.AccountPresenter.loadImage
import com.ralvedex.salahsambung2.R

abstract class TitleDescItem : BaseItem<TitleDescItem.TitleDescHolder>() {
    override var padding = Padding(0.dp, 12.dp)

    @JvmField
    var name = ""
    @JvmField
    var desc = ""
    @JvmField
    var imageOptions: ImageHolder? = null

    override fun getContainer2(holder: TitleDescHolder): ViewGroup {
        return holder.container
    }

    override fun bind(holder: TitleDescHolder) {
        super.bind(holder)

        holder.ivProfile.apply {
            loadImage(context, buildOptions {
                url = imageOptions?.url
                drawableRes = imageOptions?.drawableRes
                transformation = "circle"
                scaleType = ImageView.ScaleType.CENTER_CROP
            })
            // Formatted with the fixed word Friend rather than with the title.
            contentDescription = getString(R.string.cd_image_profile, "Friend")
        }
        // Only the first character is upper-cased, and the rest of the name stays as given.
        holder.tvTitle.text = name.capitalize()
        holder.tvDesc.text = desc
    }

    class TitleDescHolder : BaseHolder() {
        val container: RelativeLayout by findView(R.id.container)
        val ivProfile: ImageView by findView(R.id.ivProfile)
        val tvTitle: TextView by findView(R.id.tvTitle)
        val tvDesc: TextView by findView(R.id.tvDesc)
    }
}
