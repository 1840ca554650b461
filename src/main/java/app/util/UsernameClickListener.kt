/*
 * Sends the username field's current text to the presenter's changeUsername. On success it leaves
 * edit mode and toggles the soft keyboard.
 */
package app.util

import android.content.Context
import android.view.View
import android.view.inputmethod.InputMethodManager
import com.google.android.material.textfield.TextInputEditText
import com.ralvedex.salahsambung2.R
import com.ralvedex.salahsambung2.account.MyAccountActivity

class UsernameClickListener(private val activity: MyAccountActivity): View.OnClickListener {
    override fun onClick(v: View) {
        MyAccountActivity.getPresenter(activity)
            .changeUsername(activity.findViewById<TextInputEditText>(R.id.inputUsername).text.toString()) {
                // This runs only after a successful profile update. On failure edit mode stays on
                // and the presenter shows its error.
                activity.setEditMode(false)
                (activity.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager)?.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0)
            }
    }
}
