/*
 * Bottom sheet that collects a player name and hands it back through the fragment result API. The
 * caller passes a request key in the arguments. The sheet checks the text as it changes and again
 * when the play button is pressed. Only a non-blank name is posted under KEY_RESULT, after which
 * the sheet closes.
 */
package app.landing

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.ralvedex.salahsambung2.R
import androidx.core.os.bundleOf
import androidx.fragment.app.setFragmentResult
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

class NameInputFragment : BottomSheetDialogFragment() {
    /**
     * Set in onCreate, which runs before onViewCreated, so the click handler can rely on it being
     * initialised.
     */
    lateinit var requestKey: String

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // A missing arguments bundle or a missing key both fall back to an empty request key.
        requestKey = arguments?.getString(KEY_REQUEST_KEY, "") ?: ""
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = inflater.inflate(R.layout.fragment_name_input, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        view.findViewById<TextInputEditText>(R.id.inputUsername)
            ?.addTextChangedListener(object : TextWatcher {
                override fun afterTextChanged(s: Editable?) {
                    view.findViewById<TextInputLayout>(R.id.inputLayoutUsername)
                        ?.error = if (s.isNullOrBlank()) {
                        getString(R.string.error_name)
                    } else ""
                }

                override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
                override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
            })

        view.findViewById<Button>(R.id.btnPlay)?.setOnClickListener {
            // Checked again on click, because the watcher only runs after the text changes, and an
            // untouched empty field would otherwise pass.
            if (view.findViewById<TextInputEditText>(R.id.inputUsername)?.text?.toString()
                    .isNullOrBlank()
            ) {
                view.findViewById<TextInputLayout>(R.id.inputLayoutUsername)
                    ?.error = getString(R.string.error_name)
            } else {
                setFragmentResult(
                    requestKey,
                    bundleOf(
                        Pair<String, String>(
                            KEY_RESULT,
                            view.findViewById<TextInputEditText>(R.id.inputUsername)?.text?.toString() ?: ""
                        )
                    )
                )

                dismiss()
            }
        }
    }

    companion object {
        /**
         * Key under which ProfileUpdateResultListener reads the entered name.
         */
        const val KEY_RESULT = "result_name"
        const val KEY_REQUEST_KEY = "REQUEST_KEY"
        const val TAG = "NameInputFragment"
    }
}
