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
import d.g.b.d.h.c

/**
 * Asks for a player name and returns it to the caller as a fragment result under requestKey.
 */
class NameInputFragment : c() {
    lateinit var requestKey: String

    override fun W(savedInstanceState: Bundle?) {
        super.W(savedInstanceState)

        // With no arguments the key is empty, so the result is delivered under an empty key.
        requestKey = l_2?.getString(KEY_REQUEST_KEY, "") ?: ""
    }

    override fun Z(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = inflater.inflate(R.layout.fragment_name_input, container, false)

    override fun q0(view: View, savedInstanceState: Bundle?) {
        K?.findViewById<TextInputEditText>(R.id.inputUsername)
            ?.addTextChangedListener(object : TextWatcher {
                override fun afterTextChanged(s: Editable?) {
                    K?.findViewById<TextInputLayout>(R.id.inputLayoutUsername)
                        ?.error = if (s.isNullOrBlank()) {
                        H(R.string.error_name)
                    } else ""
                }

                override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
                override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
            })

        K?.findViewById<Button>(R.id.btnPlay)?.setOnClickListener {
            // Blank includes whitespace only, so "  " is rejected like an empty field.
            if (K?.findViewById<TextInputEditText?>(R.id.inputUsername)?.text?.toString()
                    .isNullOrBlank()
            ) {
                K?.findViewById<TextInputLayout>(R.id.inputLayoutUsername)
                    ?.error = H(R.string.error_name)
            } else {
                // Result bundle holds one entry, KEY_RESULT mapped to the typed name, read back by
                // ProfileUpdateResultListener.
                n.i.b.e.U(
                    this@NameInputFragment,
                    requestKey,
                    n.i.b.e.d(
                        Pair<String, String>(
                            KEY_RESULT,
                            K?.findViewById<TextInputEditText>(R.id.inputUsername)?.text?.toString() ?: ""
                        )
                    )
                )

                // Dismissed only after the result is sent, so the listener receives it.
                M0()
            }
        }
    }

    companion object {
        const val KEY_RESULT = "result_name"
        const val KEY_REQUEST_KEY = "REQUEST_KEY"
    }
}
