/*
 * Shows a title-less dialog with a transparent window for one contact, and reports back when the
 * user confirms adding them. The caller supplies a request key and a serialized Friend in the
 * arguments. onCreate reads both before onCreateView uses them to fill in the name, number and
 * round profile picture. Tapping the add button posts a fragment result with key_friend_added set
 * to true under that request key, then dismisses. The close button only dismisses, so in that case
 * the caller gets no result.
 */
package app.chat.detail

import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.Button
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.setFragmentResult
import app.chat.datasource.ContactSourceImpl
import app.chat.model.Friend
import app.core.data.image.ImageHolder
import app.util.AccountPresenter.ViewUtils.loadImage
import com.ralvedex.salahsambung2.R

class AddFriendDialog : DialogFragment() {
    private lateinit var requestKey: String
    private lateinit var friend: Friend

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        // The window feature has to be requested before the dialog gets any content, and the
        // fragment's view is attached to the dialog only later.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)

        // A transparent window background lets the inflated layout decide what is visible, instead
        // of the default dialog frame.
        dialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        return dialog
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Missing arguments fall back to defaults instead of failing: an empty request key here,
        // and a blank Friend() on the next line.
        requestKey = arguments?.getString("REQUEST_KEY", "") ?: ""
        friend = arguments?.getSerializable("key_friend") as? Friend ?: Friend()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val dialogView = inflater.inflate(R.layout.dialog_add_friend, container, false)
        val closeButton = dialogView.findViewById<ImageButton>(R.id.btnClose)
        val nameView = dialogView.findViewById<TextView>(R.id.tvName)
        val numberView = dialogView.findViewById<TextView>(R.id.tvNumber)
        val profileView = dialogView.findViewById<ImageView>(R.id.ivProfile)
        val addFriendButton = dialogView.findViewById<Button>(R.id.btnAddFriend)
        // The shown name comes from a lookup by the friend's id, not from the Friend object
        // itself.
        nameView.text = ContactSourceImpl.instance.getContactName(friend.id, true)
        numberView.text = friend.number
        profileView.loadImage(
            requireContext(),
            ImageHolder(
                drawableRes = friend.profileImage,
                transformation = "circle"
            )
        )
        closeButton.setOnClickListener { dismiss() }
        addFriendButton.setOnClickListener {
            setFragmentResult(
                requestKey,
                bundleOf(
                    "key_friend_added" to true
                )
            )
            dismiss()
        }
        return dialogView
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
