package app.base

import android.content.Context
import androidx.appcompat.app.AppCompatActivity
import n.b.h.p0

/**
 * Combines the p0.a callback with a context and a boolean result keyed by dialog tag.
 */
interface DialogResultListener : p0.a {
    val context: Context?
    fun onDialogResult(activity: AppCompatActivity, tag: String, result: Boolean)
}
