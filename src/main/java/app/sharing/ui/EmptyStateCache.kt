package app.sharing.ui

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
        // Reading a lateinit property before it is assigned throws, so dismiss before
        // showProgressDialog does nothing.
        if (::dialog.isInitialized){
            dialog.dismiss()
        }
    }

    lateinit var dialog: Dialog

    fun showProgressDialog(context: Context): Dialog {
        val layoutInflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        val viewLayout: View = layoutInflater.inflate(R.layout.view_progress_bar, null)
        viewLayout.findViewById<ConstraintLayout>(R.id.containerProgressBar)
            .setBackgroundColor(ViewUtils.getColorSafe(R.color.colorDimBackground))
        viewLayout.findViewById<CardView>(R.id.cvProgressBarSquare)
            .setCardBackgroundColor(ViewUtils.getColorSafe(R.color.colorLoadingSquare))
        val drawable = viewLayout.findViewById<ProgressBar>(R.id.progressBar)
            .indeterminateDrawable
        val color = ResourcesCompat.getColor(
            context.resources, R.color.colorPrimary,
            null
        )
        // BlendModeColorFilter exists only from API 29. Older devices use the PorterDuff overload
        // with the same SRC_ATOP tint.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            drawable.colorFilter = BlendModeColorFilter(
                color,
                BlendMode.SRC_ATOP
            )
        } else {
            drawable.setColorFilter(color, PorterDuff.Mode.SRC_ATOP)
        }

        viewLayout.findViewIdTextColor()

        // Each call replaces the stored dialog, so dismiss() only closes the most recently shown
        // one.
        dialog = Dialog(context, R.style.CustomProgressBarTheme)
        dialog.setContentView(viewLayout)
        dialog.show()
        return dialog
    }

    private fun View.findViewIdTextColor() {
       findViewById<TextView>(R.id.tvTitle).setTextColor(Color.WHITE)
    }
}
