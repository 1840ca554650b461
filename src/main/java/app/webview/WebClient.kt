package app.webview

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import com.ralvedex.salahsambung2.R

/**
 * Keeps listed hosts inside the WebView and hands every other link to an external app through the
 * listener and context passed in.
 */
class WebClient(private val context: Context, private val listener: WebListener) : WebViewClient() {
    private val allowedHosts = listOf("salah-sambung.firebaseapp.com")

    override fun onPageFinished(view: WebView?, url: String?) {
        super.onPageFinished(view, url)
        listener.hideLoading()
    }

    override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
        super.onPageStarted(view, url, favicon)
        listener.showLoading()
    }

    override fun onReceivedError(view: WebView?, request: WebResourceRequest?, error: WebResourceError?) {
        super.onReceivedError(view, request, error)
        // A failed image or script of the page leaves the page open; only the page itself counts.
        if (request?.isForMainFrame != true) return
        listener.hideLoading()
        // Loading is hidden before the error shows, since onPageFinished may not follow a failed
        // load.
        listener.showError(context.getString(R.string.failed_load))
    }

    override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
        // A URL with no host compares as an empty string, so it is never in the allowed list and
        // goes to the external branch.
        return if (allowedHosts.contains(Uri.parse(url).host ?: "")) {
            view.loadUrl(url)
            true
        } else {
            // Links to other hosts open in an external app instead of the WebView
            context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
            // Returning true in both branches means the WebView never loads a URL by itself; it is
            // always loaded explicitly or handed off.
            true
        }
    }
}
