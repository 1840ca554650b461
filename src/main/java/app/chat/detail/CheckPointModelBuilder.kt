package app.chat.detail

import app.chat.items.RestartOptionModel
import com.airbnb.epoxy.EpoxyController

/** Builds the check point list of a CheckPointDialog. */
class CheckPointModelBuilder(val presenter: CheckPointDialog) : (EpoxyController) -> Unit {
    override fun invoke(collector: EpoxyController) {
        // One row per description, so titles beyond the description count are never shown.
        for ((i, desc) in presenter.checkPointDescriptions.withIndex()) {
            val item = RestartOptionModel()
            item.setNumbers(arrayOf<Number>(i))
            // A missing title becomes "Save point " plus the index, for example "Save point 2".
            val title = presenter.checkPointTitles.getOrNull(i) ?: ("Save point " + i)
            item.title(title)
            item.setDesc(desc)
            item.setSelected2(i == presenter.selectedIndex)
            item.setOnClickListener2(CheckPointClickListener(i, desc, this, collector))
            // Adds the item to the collector with Epoxy's debug validation.
            item.addTo(collector)
        }
    }

}
