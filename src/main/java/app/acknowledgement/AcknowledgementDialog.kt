/*
 * Shows a one-off dialog with a title, optional image, description and confirm button, built from
 * arguments packed by newInstance. onCreate copies the arguments into fields and onCreateView
 * binds them to the layout. The confirm button posts a fragment result under the caller's request
 * key and then dismisses, while the close button dismisses with no result.
 */
package app.acknowledgement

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
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.annotation.DrawableRes
import androidx.core.os.bundleOf
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.setFragmentResult
import app.core.data.image.ImageHolder
import app.util.ViewUtils
import com.ralvedex.salahsambung2.R

open class AcknowledgementDialog : DialogFragment() {

    companion object {
        /**
         * The keys written here must match those read back in onCreate. An imageRes of 0 means no
         * image, and a null action becomes an empty string in onCreate.
         */
        fun newInstance(
            requestKey: String,
            title: String,
            desc: String,
            imageRes: Int = 0,
            action: String? = null
        ): AcknowledgementDialog {
            val dialog = AcknowledgementDialog()
            val args = Bundle()

            args.putString("REQUEST_KEY", requestKey)
            args.putString("key_title", title)
            args.putInt("key_image_res", imageRes)
            args.putString("key_desc", desc)
            args.putString("key_action", action)

            dialog.arguments = args
            return dialog
        }
    }

    private lateinit var requestKey: String
    private lateinit var title: String
    @DrawableRes private var imageRes: Int = 0
    private lateinit var desc: String
    private lateinit var buttonText: String

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        // Drops the title bar and makes the window background transparent, so only the inflated
        // layout's own shapes are drawn.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)

        dialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

        return dialog
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // getString with a default returns "" for a missing or null value, so every lateinit field
        // is set before onCreateView reads it.
        requestKey = arguments?.getString("REQUEST_KEY", "") ?: ""
        title = arguments?.getString("key_title", "") ?: ""
        imageRes = arguments?.getInt("key_image_res") ?: 0
        desc = arguments?.getString("key_desc", "") ?: ""
        buttonText = arguments?.getString("key_action", "") ?: ""
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(R.layout.dialog_acknowledgement, container, false)
        val ibClose = view.findViewById<ImageButton>(R.id.btnClose)
        val tvTitle = view.findViewById<TextView>(R.id.tvTitle)
        val containerImage = view.findViewById<RelativeLayout>(R.id.containerImage)
        val ivImage = view.findViewById<ImageView>(R.id.ivImage)
        val tvDesc = view.findViewById<TextView>(R.id.tvDesc)
        val btnAck = view.findViewById<Button>(R.id.btnAck)

        tvTitle.text = title
        tvDesc.text = desc

        // With no image, the container is hidden and the title gets 24dp of top padding. With an
        // image, that padding is cleared and the drawable is loaded into ivImage.
        if (imageRes == 0) {
            ViewUtils.setVisible(containerImage, false)
            tvTitle.setPadding(0, ViewUtils.dp(24), 0, 0)
        } else {
            ViewUtils.setVisible(containerImage, true)
            tvTitle.setPadding(0, 0, 0, 0)
            ViewUtils.loadImage(ivImage, requireContext(), ImageHolder(drawableRes = imageRes))
        }

        ibClose.setOnClickListener {
            dismiss()
        }

        // An empty buttonText, for example from action = null, keeps the label defined in the
        // layout.
        if (buttonText.isNotEmpty()) {
            btnAck.text = buttonText
        }

        // Listeners for requestKey receive key_acknowledged = true. Because btnClose sends
        // nothing, callers can tell a confirmation from a dismissal by whether a result arrives.
        btnAck.setOnClickListener {
            setFragmentResult(requestKey, bundleOf(Pair("key_acknowledged", true)))
            dismiss()
        }

        return view
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
