package app.core.data

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.widget.Toast

/**
 * Helper class for sharing links and views
 */
object ShareHelper {
    /**
     * Create intent for sharing an image stream with optional text
     */
    fun createShareIntent(packageName: String?,
                          stream: Uri,
                          text: String?): Intent {
        // The package is set only when given, so a null packageName lets the system offer every
        // app that accepts image shares.
        return Intent(Intent.ACTION_SEND).apply {
            if (packageName != null) setPackage(packageName)
            // Without the read grant, the receiving app cannot open a content stream URI.
            addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            putExtra(Intent.EXTRA_STREAM, stream)
            if (text != null) putExtra(Intent.EXTRA_TEXT, text)
            type = "image/*"
        }
    }

    /**
     * Share with [packageName] app with fallback function if [packageName]
     * is not installed; without a fallback a [messageResId] toast is shown.
     */
    inline fun shareWithFallback(context: Context,
                                 packageName: String?,
                                 messageResId: Int,
                                 stream: Uri,
                                 text: String?,
                                 noinline fallback: (() -> Unit)?) {
        // startActivity throws ActivityNotFoundException when the target package is not installed;
        // that is what triggers the fallback.
        try {
            context.startActivity(createShareIntent(
                    packageName, stream, text))
        } catch (e: ActivityNotFoundException) {
            var statementResult = false
            // The fallback and the toast are mutually exclusive: the toast shows only when
            // fallback is null.
            if (fallback != null) {
                statementResult = true
                fallback()
            }
            if (!statementResult) {
                Toast.makeText(
                        context,
                        context.getString(messageResId),
                        Toast.LENGTH_SHORT).show()
            }
        }
    }
}
