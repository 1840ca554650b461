/*
 * Opens AddFriendDialog for the friend the activity's presenter currently holds, using the request
 * key request_add_friend, so the dialog's confirmation comes back as a fragment result under that
 * key.
 */
package app.chat.detail

import android.os.Bundle
import android.view.View
import com.ralvedex.salahsambung2.chatdetail.ChatDetailActivity

class OpenAddFriendClickListener(private val activity: ChatDetailActivity) : View.OnClickListener {
    override fun onClick(v: View) {
        val friend = activity.presenter.friend
        val dialog = AddFriendDialog().apply {
            val args = Bundle().apply {
                putString("REQUEST_KEY", "request_add_friend")
                putSerializable("key_friend", friend)
            }
            arguments = args
        }
        dialog.show(activity.supportFragmentManager, dialog.tag)
    }
}
