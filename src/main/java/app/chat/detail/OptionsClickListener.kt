/*
 * Acts only when at least one option button is checked: it shows the activity's dialog, then hands
 * the presenter's dismiss to the activity's task runner.
 */
package app.chat.detail

import android.view.View
import com.ralvedex.salahsambung2.chatdetail.ChatDetailActivity

class OptionsClickListener(private val activity: ChatDetailActivity) : View.OnClickListener {
    override fun onClick(v: View) {
        val list = activity.btnOptions.map {
            it.isChecked
        }
        if (list.contains(true)) {
            activity.showDialog()
            activity.taskRunner().execute {
                activity.presenter.dismiss()
            }
        }
    }
}
