/*
 * Binds a selectable row with a title and a description: the title has its first letter
 * capitalized, and the description is shown as given. The row container's selected state and click
 * listener are set from the item on every bind.
 */
package app.chat.items

import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import app.core.data.Padding
import app.util.ViewUtils
import com.ralvedex.salahsambung2.R

abstract class TitleDescItem2 : BaseItem<TitleDescItem2.TitleDescHolder>() {

    /**
     * Copied to the container's isSelected on each bind, so selector drawables in the layout can
     * react to it.
     */
    var selected = false
    var clickListener: View.OnClickListener? = null

    var title = ""
    var description = ""

    override val padding = Padding(
        ViewUtils.dp(16)
    )

    override fun getContainer(holder: TitleDescHolder): ViewGroup {
        return holder.container
    }

    class TitleDescHolder : BaseHolder() {
        val container: LinearLayout by bind(R.id.container)
        val tvTitle: TextView by bind(R.id.tvTitle)
        val tvDesc: TextView by bind(R.id.tvDesc)
    }

    override fun bind(holder: TitleDescHolder) {
        super.bind(holder)
        with(holder.tvTitle) {
            // Only the first character changes, so "hello world" becomes "Hello world", and an
            // empty title stays empty.
            text = title.capitalize()
        }

        with(holder.tvDesc) {
            text = description
        }

        with(holder.container) {
            isSelected = selected
            setOnClickListener(clickListener)
        }
    }
}
