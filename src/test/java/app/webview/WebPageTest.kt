/*
 * Opens WebViewActivity the way callers do: through WebViewActivity.start on a plain activity,
 * then by building the activity from the intent that start fired. Tests check the loaded URL, the
 * toolbar title, and the WebView's top margin with the toolbar shown and hidden. They also feed
 * the installed WebViewClient errors by hand. A sub-resource error must leave the activity open. A
 * main-frame error must finish it and show failed_load as a toast.
 */
package app.webview

import android.app.Activity
import android.net.Uri
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.widget.RelativeLayout
import com.ralvedex.salahsambung2.R
import com.ralvedex.salahsambung2.webview.WebViewActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class WebPageTest {

    /**
     * Reuses the intent start() fired, so the test follows whatever extras start puts in rather
     * than restating them.
     */
    private fun open(hideToolbar: Boolean): WebViewActivity {
        val caller = Robolectric.buildActivity(Activity::class.java).setup().get()
        WebViewActivity.start(caller, "https://salah-sambung.firebaseapp.com/terms", "Terms", hideToolbar)
        val intent = shadowOf(caller).nextStartedActivity
        return Robolectric.buildActivity(WebViewActivity::class.java, intent).setup().get()
    }

    /**
     * A minimal request for onReceivedError; isForMainFrame is the only part that differs between
     * the two calls in the test.
     */
    private fun request(mainFrame: Boolean) = object : WebResourceRequest {
        override fun getUrl(): Uri = Uri.parse("https://salah-sambung.firebaseapp.com/x.png")
        override fun isForMainFrame() = mainFrame
        override fun isRedirect() = false
        override fun hasGesture() = false
        override fun getMethod() = "GET"
        override fun getRequestHeaders() = emptyMap<String, String>()
    }

    /**
     * The same host-lookup failure is used for both calls, so only the frame flag decides the
     * outcome.
     */
    private val error = object : WebResourceError() {
        override fun getErrorCode() = android.webkit.WebViewClient.ERROR_HOST_LOOKUP
        override fun getDescription() = "failed"
    }

    @Test
    fun pageOpensWithItsTitleAndLoadsTheUrl() {
        val activity = open(hideToolbar = false)
        val webView = activity.findViewById<WebView>(R.id.webview)
        assertEquals("https://salah-sambung.firebaseapp.com/terms", shadowOf(webView).lastLoadedUrl)
        assertEquals("Terms", activity.findViewById<android.widget.TextView>(R.id.tvToolbarTitle).text.toString())
        // With the toolbar shown, the page keeps a top margin of 0.
        assertEquals(0, (webView.layoutParams as RelativeLayout.LayoutParams).topMargin)
    }

    @Test
    fun hiddenWebToolbarShiftsThePageUp() {
        val webView = open(hideToolbar = true).findViewById<WebView>(R.id.webview)
        // Only the sign is checked: a negative top margin pulls the page up, and its exact size is
        // not asserted.
        assertTrue((webView.layoutParams as RelativeLayout.LayoutParams).topMargin < 0)
    }

    @Test
    fun failedSubResourceKeepsThePageButFailedPageClosesIt() {
        val activity = open(hideToolbar = false)
        val webView = activity.findViewById<WebView>(R.id.webview)
        // The client the activity installed during setup.
        val client = shadowOf(webView).webViewClient

        client.onReceivedError(webView, request(mainFrame = false), error)
        // isFinishing turns true once finish() is called, so false here shows the sub-resource
        // error did not close the page.
        assertFalse(activity.isFinishing)

        client.onReceivedError(webView, request(mainFrame = true), error)
        assertTrue(activity.isFinishing)
        assertEquals(activity.getString(R.string.failed_load), ShadowToast.getTextOfLatestToast())
    }
}
