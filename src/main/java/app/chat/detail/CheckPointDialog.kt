/*
 * Lets the user pick one check point from a list and reports the choice back to the caller.
 * newInstance splits each (title, text) pair into two parallel string arrays in the arguments,
 * matched by index. onCreate restores those arrays, and onCreateView renders one Epoxy row per
 * title. A tap only moves selectedIndex and rebuilds the models. The restart button posts that
 * index under key_selected_point to the request key, then dismisses.
 */
package app.chat.detail

import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageButton
import androidx.core.os.bundleOf
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.setFragmentResult
import androidx.recyclerview.widget.LinearLayoutManager
import app.chat.items.checkPoint
import com.airbnb.epoxy.EpoxyRecyclerView
import com.ralvedex.salahsambung2.R

class CheckPointDialog : DialogFragment() {
    internal var recyclerView: EpoxyRecyclerView? = null
    private lateinit var requestKey: String
    /**
     * -1 means no row is selected, and it is what the restart button sends if the user never
     * tapped a row. As a plain field, it is not kept across recreation.
     */
    internal var selectedIndex = -1
    internal lateinit var checkPointTitles: Array<String>
    internal lateinit var checkPoints: Array<String>
    /**
     * Alias of checkPoints under another name; both return the same array.
     */
    internal val checkPointDescriptions get() = checkPoints

    companion object {
        fun newInstance(
            requestKey: String,
            checkPoints: List<Pair<String, String>>
        ): CheckPointDialog {
            val fragment = CheckPointDialog()
            val args = Bundle().apply {
                putString("REQUEST_KEY", requestKey)
                putStringArray(
                    "key_check_point_titles",
                    checkPoints.map { it.first }.toTypedArray()
                )
                putStringArray("key_check_points", checkPoints.map { it.second }.toTypedArray())
            }
            fragment.arguments = args
            return fragment
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        dialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        return dialog
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // setStyle must run before the dialog is built, and onCreateDialog only runs after
        // onCreate.
        setStyle(STYLE_NO_TITLE, R.style.CustomDialog)
        arguments?.let { args ->
            requestKey = args.getString("REQUEST_KEY", "")
            checkPointTitles = args.getStringArray("key_check_point_titles") ?: arrayOf()
            checkPoints = args.getStringArray("key_check_points") ?: arrayOf()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val dialogView = inflater.inflate(R.layout.dialog_restart, container, false)
        // The view is looked up as nullable, so if the layout has no recyclerView, no list is
        // shown and the later withModels call is skipped.
        recyclerView = dialogView.findViewById<EpoxyRecyclerView?>(R.id.recyclerView).apply {
            this?.layoutManager = LinearLayoutManager(requireContext(), LinearLayoutManager.VERTICAL, false)
        }
        val closeButton = dialogView.findViewById<ImageButton>(R.id.btnClose)
        val restartButton = dialogView.findViewById<Button>(R.id.btnRestart)

        closeButton.setOnClickListener { dismiss() }
        restartButton.setOnClickListener {
            setFragmentResult(
                requestKey,
                bundleOf(
                    "key_selected_point" to selectedIndex
                )
            )
            dismiss()
        }

        recyclerView?.withModels {
            checkPointTitles.forEachIndexed { position, checkPointTitle ->
                checkPoint {
                    // Using the index as the id keeps each row's identity stable between rebuilds,
                    // so Epoxy rebinds only the rows whose selection changed.
                    id(position)
                    title(checkPointTitle)
                    text(checkPoints[position])
                    isSelected(position == selectedIndex)
                    onClick { _ ->
                        selectedIndex = position
                        // Rebuilding re-evaluates isSelected for every row: for example, tapping
                        // row 2 after row 0 unselects row 0 and selects row 2.
                        requestModelBuild()
                    }
                }
            }
        }

        return dialogView
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
