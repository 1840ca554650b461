/*
 * Base Epoxy model for a profile row with a round picture, a name and a status line. Bind applies
 * the base margin and padding to the container, passes it to prepareContainer, loads the image
 * circle-cropped and fills in the texts and the click listener.
 */
package app.chat.items

import android.view.View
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
import app.util.AccountPresenter.prepareContainer
import com.ralvedex.salahsambung2.R

abstract class ProfileItem : BaseItem<ProfileItem.ProfileHolder>() {
    override var padding = Padding(20.dp, 12.dp)

    @JvmField
    var name = ""
    @JvmField
    var status = ""
    @JvmField
    var imageOptions: ImageHolder? = null
    @JvmField
    var clickListener: View.OnClickListener? = null

    override fun getContainer2(holder: ProfileHolder): ViewGroup {
        return holder.container
    }

    override fun bind(holder: ProfileHolder) {
        super.bind(holder)

        prepareContainer(holder.container)

        holder.ivProfile.apply {
            loadImage(context, buildOptions {
                url = imageOptions?.url
                drawableRes = imageOptions?.drawableRes
                transformation = "circle"
                scaleType = ImageView.ScaleType.CENTER_CROP
            })
            // The description is formatted with the fixed word Friend, not with name.
            contentDescription = getString(R.string.cd_image_profile, "Friend")
        }
        // capitalize upper-cases only the first character, so player one becomes Player one.
        holder.tvName.text = name.capitalize()
        holder.tvStatus.text = status
        // A null listener replaces whatever listener a recycled holder had.
        holder.container.setOnClickListener(clickListener)
    }

    class ProfileHolder : BaseHolder() {

        val container: RelativeLayout by findView(R.id.container)
        val ivProfile: ImageView by findView(R.id.ivProfile)
        val tvName: TextView by findView(R.id.tvName)
        val tvStatus: TextView by findView(R.id.tvStatus)

    }
}
