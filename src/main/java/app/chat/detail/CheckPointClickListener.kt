/*
 * Stores a clicked check point row's index as the dialog's selection, then redraws the list.
 */
package app.chat.detail

import android.view.View
import com.airbnb.epoxy.EpoxyController

class CheckPointClickListener(private val index: Int, title: String, private val model: CheckPointModelBuilder, callbacks: EpoxyController) : View.OnClickListener  {
    override fun onClick(v: View) {
            model.presenter.selectedIndex = this.index
            val recyclerView = model.presenter.recyclerView
            // Does nothing when recyclerView is null.
            recyclerView?.withModels(CheckPointModelBuilder(model.presenter))
    }
}
