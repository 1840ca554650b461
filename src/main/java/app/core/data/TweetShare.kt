package app.core.data

import android.content.Context
import android.content.Intent
import android.net.Uri

/**
 * Invoker for sharing text in twitter app.
 *
 * @property text initial text
 * @property context activity context
 */
class TweetShare(private val text: String?,
                 private val context: Context): () -> Unit {
    override fun invoke() {
        // Only '#' is percent-encoded, so a tag survives as text instead of starting a fragment; a
        // null text yields "text=null" through string concatenation.
        val uri = Uri.parse("https://twitter.com/intent/tweet?text="
                + text?.replace("#", "%23"))
        context.startActivity(Intent(Intent.ACTION_VIEW, uri))
    }
}
