/*
 * Epoxy model for one restart option row on TitleDescItem2, inflating item_restart_option;
 * checkPoint creates one, runs the block, then adds it to a controller. Setters call onMutation
 * before writing; setDesc, setSelected2 and onClick forward to text, isSelected and
 * setOnClickListener2.
 */
package app.chat.items

import android.view.View
import android.view.ViewParent
import com.airbnb.epoxy.EpoxyController
import com.ralvedex.salahsambung2.R

/**
 * One restart point of the check point dialog: title, description and whether it is the chosen
 * one.
 */
open class RestartOptionModel : TitleDescItem2() {

    override fun getDefaultLayout() = R.layout.item_restart_option

    override fun createNewHolder(parent: ViewParent) = TitleDescItem2.TitleDescHolder()

    override fun id(vararg ids: Number?): RestartOptionModel = apply { super.id(*ids) }

    /**
     * Spreads the array into the vararg id, so options built from equal numbers share an id.
     */
    fun setNumbers(numbers: Array<Number>) = id(*numbers)

    fun title(title: String) = apply { onMutation(); this.title = title }

    fun text(description: String) = apply { onMutation(); this.description = description }

    fun setDesc(description: String) = text(description)

    fun isSelected(selected: Boolean) = apply { onMutation(); this.selected = selected }

    fun setSelected2(selected: Boolean) = isSelected(selected)

    fun setOnClickListener2(listener: View.OnClickListener?) = apply { onMutation(); clickListener = listener }

    fun onClick(listener: (View) -> Unit) = setOnClickListener2(View.OnClickListener(listener))

    /**
     * clickListener is left out, so a new listener alone keeps the model equal.
     */
    override fun equals(other: Any?) = other is RestartOptionModel && super.equals(other) &&
            title == other.title && description == other.description && selected == other.selected &&
            margin == other.margin && padding == other.padding

    override fun hashCode() = listOf(super.hashCode(), title, description, selected, margin, padding).hashCode()
}

/** Adds one restart option row, configured by [block]. */
inline fun EpoxyController.checkPoint(block: RestartOptionModel.() -> Unit) {
    // block runs before addTo, so every onMutation happens before the model joins the controller.
    RestartOptionModel().apply(block).addTo(this)
}
