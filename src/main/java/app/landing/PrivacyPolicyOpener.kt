/*
 * Starts the web view screen on the privacy policy page. It passes the page address, a localized
 * title from resources and a hide-toolbar flag set to false.
 */
package app.landing

import android.content.Intent
import com.ralvedex.salahsambung2.R
import com.ralvedex.salahsambung2.webview.WebViewActivity

class PrivacyPolicyOpener(private val owner: PrivacyPolicyClickHandler) : () -> Unit {
    override fun invoke() {
        val activity = owner.activity

        activity.startActivity(Intent(activity, WebViewActivity::class.java).apply {
            putExtra(
                    "KEY_URL",
                "https://app-pages.example/privacy_policy.html")
            putExtra("KEY_TITLE", activity.getString(R.string.privacy_policy))
            putExtra("KEY_HIDE_WEB_TOOLBAR", false)
        }, null)
    }
}
