/*
 * Shows one URL from the launching Intent in a JavaScript-enabled WebView, under a toolbar titled
 * from the same Intent. As WebClient's listener, it shows and hides a lazily created loading
 * dialog and closes itself with a toast on errors. Back steps through the page history before
 * leaving, and start packs the extras.
 */
package com.ralvedex.salahsambung2.webview

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import android.webkit.WebView
import android.widget.RelativeLayout
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import app.base.AnalyticsActivity
import app.base.DialogResultListener
import app.util.AccountPresenter
import app.webview.WebClient
import app.webview.WebListener
import com.ralvedex.salahsambung2.R

class WebViewActivity : AnalyticsActivity(), WebListener, DialogResultListener {
    /**
     * The dialog comes from LoadingDialogFactory through AccountPresenter.lazyValue rather than
     * being built at construction.
     */
    private val loadingDialogLazy = AccountPresenter.lazyValue(LoadingDialogFactory)
    val loadingDialog by loadingDialogLazy

    override fun getContext(): android.content.Context = this

    override fun hideLoading() {
        // Only an uninitialized-property failure is swallowed here; any other exception from
        // dismiss propagates.
        try {
            loadingDialog.dialog.dismiss()
        } catch (_: UninitializedPropertyAccessException) {
        }
    }

    override fun showLoading() {
        try {
            // Avoids showing the dialog a second time while it is visible; any failure here is
            // ignored.
            if (!loadingDialog.dialog.isShowing) {
                loadingDialog.show(this)
            }
        } catch (_: Exception) {
        }
    }

    override fun onDialogResult(toolbar: AppCompatActivity, title: String, showBack: Boolean) {
        AccountPresenter.setupToolbar(this, toolbar, title, showBack)
    }

    override fun showError(msg: String) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show()
        // The screen closes after every reported error, right after the toast.
        finish()
    }


    override fun onMenuItemClick(item: MenuItem): Boolean {
        return AccountPresenter.handleMenuItem(this, item)
    }

    override fun onBackPressed() {
        // Walks back through the WebView's own history first; back leaves the activity only once
        // no history remains.
        if (findViewById<WebView>(R.id.webview)?.canGoBack() == true) {
            findViewById<WebView>(R.id.webview)?.goBack()
        }
        else {
            super.onBackPressed()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_webview)
        // Missing extras become empty strings, and hideWebToolbar defaults to false.
        val title = intent.getStringExtra(KEY_TITLE).orEmpty()
        val url = intent.getStringExtra(KEY_URL).orEmpty()
        val hideWebToolbar = intent.getBooleanExtra(KEY_HIDE_WEB_TOOLBAR, false)

        AccountPresenter.setupToolbar(this, this, title, false)

        findViewById<WebView>(R.id.webview)?.apply {
            // The dialog is shown before loadUrl so it is up during the initial load.
            loadingDialog.show(this@WebViewActivity)
            settings.apply {

                javaScriptEnabled = true
            }
            webViewClient = WebClient(this@WebViewActivity, this@WebViewActivity)
            loadUrl(url)
            // shift the web view up so the page's own toolbar is hidden
            if (hideWebToolbar) {
                this.layoutParams = (this.layoutParams as? RelativeLayout.LayoutParams)?.apply {
                    // A top margin of -56 dp pulls the page up by 56 dp, cropping that much off
                    // its top.
                    setMargins(
                            /* left = */ 0,
                            /* top = */ AccountPresenter.dp(-56),
                            /* right = */ 0,
                            /* bottom = */ 0
                    )
                }
            }
        }

    }

    companion object {
        const val KEY_URL = "KEY_URL"
        const val KEY_TITLE = "KEY_TITLE"
        /**
         * Private, so only start can set the hide flag under this key.
         */
        private const val KEY_HIDE_WEB_TOOLBAR = "KEY_HIDE_WEB_TOOLBAR"

        /**
         * A null title is stored as a null extra, which onCreate reads back as an empty string.
         */
        fun start(activity: Activity, url: String, title: String?, hideWebToolbar: Boolean = false) {
            val intent = Intent(activity, WebViewActivity::class.java).apply {
                putExtra(KEY_URL, url)
                putExtra(KEY_TITLE, title)
                putExtra(KEY_HIDE_WEB_TOOLBAR, hideWebToolbar)
            }

            activity.startActivity(intent)
        }
    }
}
