/*
 * Shows and closes a full-screen progress dialog. showProgressDialog inflates the loading layout,
 * tints its backgrounds and spinner, shows it in a themed Dialog and stores that Dialog in one
 * shared field. show and attach lead to it, while hide, save, reset and dismiss all close that
 * stored dialog. Only one dialog is tracked per instance, so each new show replaces the last.
 */
package app.sharing.ui

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.graphics.BlendMode
import android.graphics.BlendModeColorFilter
import android.graphics.Color
import android.graphics.PorterDuff
import android.os.Build
import android.view.LayoutInflater
import android.view.View
import android.widget.ProgressBar
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.res.ResourcesCompat
import app.util.AccountPresenter.ViewUtils
import com.ralvedex.salahsambung2.R

class EmptyStateCache {
    fun dismiss(){
        // dialog is lateinit, so this check lets any of the closing calls run before a dialog was
        // ever shown without throwing.
        if (::dialog.isInitialized){
            dialog.dismiss()
        }
    }

    lateinit var dialog: Dialog

    fun show(context: Context): Dialog = showProgressDialog(context)

    fun attach(activity: Activity): Dialog = showProgressDialog(activity)

    fun hide() = dismiss()

    /** Closes the dialog when its screen pauses, so no dialog outlives the window it was shown on. */
    fun save() = dismiss()

    /** Clears any dialog still showing. */
    fun reset() = dismiss()

    fun showProgressDialog(context: Context): Dialog {
        val layoutInflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        // Inflating with a null parent means the root's XML layout params are not applied. The
        // view gets its parent only through setContentView.
        val viewLayout: View = layoutInflater.inflate(R.layout.view_progress_bar, null)
        viewLayout.findViewById<ConstraintLayout>(R.id.containerProgressBar)
            .setBackgroundColor(ViewUtils.getColorSafe(R.color.colorDimBackground))
        viewLayout.findViewById<CardView>(R.id.cvProgressBarSquare)
            .setCardBackgroundColor(ViewUtils.getColorSafe(R.color.colorLoadingSquare))
        val drawable = viewLayout.findViewById<ProgressBar>(R.id.progressBar)
            .indeterminateDrawable
        // The colour is read with a null theme, so a theme attribute behind colorPrimary would not
        // be resolved here.
        val color = ResourcesCompat.getColor(
            context.resources, R.color.colorPrimary,
            null
        )
        // BlendModeColorFilter exists only from API 29 (Q). Older versions use the PorterDuff
        // overload, and both tint with SRC_ATOP.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            drawable.colorFilter = BlendModeColorFilter(
                color,
                BlendMode.SRC_ATOP
            )
        } else {
            drawable.setColorFilter(color, PorterDuff.Mode.SRC_ATOP)
        }

        viewLayout.findViewIdTextColor()

        // A dialog still showing is closed before it is replaced, so dismiss() always reaches the
        // one on screen.
        dismiss()
        // The field is set before show, so a dismiss issued from here on reaches this dialog. The
        // returned object is the same one the field holds.
        dialog = Dialog(context, R.style.CustomProgressBarTheme)
        dialog.setContentView(viewLayout)
        dialog.show()
        return dialog
    }

    private fun View.findViewIdTextColor() {
       findViewById<TextView>(R.id.tvTitle).setTextColor(Color.WHITE)
    }
}
