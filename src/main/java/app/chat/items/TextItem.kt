/*
 * Base Epoxy model for a plain text row inside a LinearLayout container.
 */
package app.chat.items

import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import app.core.data.Margin
import app.util.AccountPresenter.dp
import com.ralvedex.salahsambung2.R

abstract class TextItem : BaseItem<TextItem.TextHolder>() {

    /**
     * Replaces the zero margin set by BaseItem, and a subclass init runs after this one and can
     * still change it.
     */
    init { margin = Margin(8.dp) }
    open var text = ""

    override fun bind(holder: TextHolder) {
        super.bind(holder)

        holder.tvText.text = text
    }

    override fun getContainer2(holder: TextHolder): ViewGroup {
        return holder.container
    }

    class TextHolder : BaseHolder() {
        val container: LinearLayout by findView(R.id.container)
        val tvText: TextView by findView(R.id.tvText)
    }
}
