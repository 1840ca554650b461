/*
 * Bottom sheet offering four share targets. Tapping one posts a fragment result under the request
 * key read from its arguments, with fb, ig, twitter or other stored under key_selected_app, and
 * then closes the sheet. The opener must put REQUEST_KEY in the arguments, as showShareSheet does.
 */
package app.main.share

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import androidx.core.os.bundleOf
import androidx.fragment.app.setFragmentResult
import app.util.AccountPresenter
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.ralvedex.salahsambung2.R

class ShareBottomSheet : BottomSheetDialogFragment() {

    /**
     * Assigned only when arguments exist; without them, sendResult would throw on its first
     * access.
     */
    private lateinit var requestKey: String

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            requestKey = it.getString("REQUEST_KEY", "")
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_share, container, false)
    }

    override fun onStart() {
        super.onStart()
        // give the bottom sheet a fixed height
        dialog?.findViewById<View>(R.id.design_bottom_sheet)?.let {
            // Fixes the sheet at 265 dp by resizing the Material dialog's design_bottom_sheet
            // container. This happens in onStart because the dialog and its views exist by then.
            it.layoutParams?.height = AccountPresenter.dp(265)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {

        view.findViewById<ImageButton?>(R.id.btnFacebook)?.setOnClickListener {
            sendResult("fb")
        }
        view.findViewById<ImageButton?>(R.id.btnInstagram)?.setOnClickListener {
            sendResult("ig")
        }
        view.findViewById<ImageButton?>(R.id.btnTwitter)?.setOnClickListener {
            sendResult("twitter")
        }
        view.findViewById<ImageButton?>(R.id.btnOther)?.setOnClickListener {
            sendResult("other")
        }
    }

    /**
     * Posts the choice first and then dismisses, so the result is handed to the fragment manager
     * before the sheet goes away.
     */
    private fun sendResult(selected: String) {
        setFragmentResult(requestKey, bundleOf("key_selected_app" to selected))
        dismiss()
    }
}
