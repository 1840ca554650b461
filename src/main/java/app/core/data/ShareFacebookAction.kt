/*
 * A callable action that opens the Facebook sharer page for a fixed app link; its result is
 * startActivity's Unit.
 */
package app.core.data

import android.content.Context
import android.content.Intent
import android.net.Uri

class ShareFacebookAction(private val context: Context) : (() -> Any) {
    override fun invoke(): Any {
        return context.startActivity(
            Intent(
                Intent.ACTION_VIEW,
                Uri.parse("https://www.facebook.com/sharer/sharer.php?u=https://app-link.example/app")
            )
        )
    }
}
