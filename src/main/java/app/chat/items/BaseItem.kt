/*
 * Base Epoxy model that, on every bind, writes its margin into the container's layout params and
 * its padding onto the container. Subclasses supply the container by overriding getContainer2,
 * getContainer or getContainerView, and the default chain ends in an exception.
 */
package app.chat.items

import android.view.ViewGroup
import app.core.data.Margin
import app.core.data.Padding
import com.airbnb.epoxy.EpoxyHolder
import com.airbnb.epoxy.EpoxyModelWithHolder

abstract class BaseItem<T : EpoxyHolder> : EpoxyModelWithHolder<T>() {

    @JvmField
    var margin: Margin = Margin(0, 0, 0, 0)
    open val padding: Padding = Padding(0, 0, 0, 0)

    override fun bind(holder: T) {
        (getContainer2(holder) to getContainer2(holder).layoutParams as? ViewGroup.MarginLayoutParams)
            .let { (container, lp) ->
                lp?.setMargins(margin.left, margin.top, margin.right, margin.bottom)
                // Assigning the params back, even when unchanged, requests a new layout so the
                // margins take effect.
                container.layoutParams = lp ?: container.layoutParams
            }

        getContainer2(holder).setPadding(padding.left, padding.top, padding.right, padding.bottom)
    }

    open fun getContainer2(holder: T): ViewGroup = getContainer(holder)

    open fun getContainer(holder: T): ViewGroup = getContainerView(holder)

    open fun getContainerView(holder: T): ViewGroup = throw IllegalStateException("No container view")
}
