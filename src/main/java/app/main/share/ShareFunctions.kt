package app.main.share

import android.content.Context
import androidx.appcompat.app.AppCompatActivity
import androidx.core.os.bundleOf
import androidx.lifecycle.Lifecycle
import app.core.data.SaveBitmapCoroutine
import app.core.data.ShareFacebookAction
import app.core.data.ShareHelper
import app.core.data.TweetShare
import com.ralvedex.salahsambung2.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

suspend fun hideLoadingProgress(shareActivity: ShareHost) {
    // Dismisses only a showing dialog, so calling it twice does nothing.
    shareActivity.getLoadingDialog().dialog
        .takeIf { it.isShowing }
        ?.dismiss()
}

/**
 * Does not check whether the dialog is already showing.
 */
suspend fun showLoadingProgress(shareActivity: ShareHost, context: android.content.Context) {
    shareActivity.getLoadingDialog().show(context)
}

/** The share sheet's request key, answered by the listener [bindShareResult] registers. */
const val SHARE_REQUEST_KEY = "request_key_share"

private const val PACKAGE_FACEBOOK = "com.facebook.katana"
private const val PACKAGE_INSTAGRAM = "com.instagram.android"
private const val PACKAGE_TWITTER = "com.twitter.android"

/**
 * Shows the share sheet (Facebook, Instagram, Twitter, other) over the host.
 */
fun showShareSheet(host: ShareHost) {
    ShareBottomSheet().apply {
        arguments = bundleOf("REQUEST_KEY" to SHARE_REQUEST_KEY)
    }.let { it.show(host.getHostFragmentManager(), it.tag) }
}

/**
 * Registers the share sheet's result listener: the chosen app gets the host's image and text.
 */
fun bindShareResult(activity: AppCompatActivity, host: ShareHost, lifecycleSource: () -> Lifecycle) {
    host.getHostFragmentManager().setFragmentResultListener(
        SHARE_REQUEST_KEY, LifecycleProvider(lifecycleSource)
    ) { _, result ->
        val selectedApp = result.getString("key_selected_app") ?: return@setFragmentResultListener
        host.getScope().launch { shareTo(activity, host, selectedApp) }
    }
}

/**
 * Loading dialog, then the image (the captured one if any) saved to the cache's temp/ folder, then
 * a share Intent for [selectedApp] (fb, ig, twitter or other) with its fallback.
 */
suspend fun shareTo(context: Context, host: ShareHost, selectedApp: String) {
    showLoadingProgress(host, context)
    val saved = try {
        val (bitmap, text) = host.getCapturedBitmap() ?: host.getBitmap()
        bitmap?.let { withContext(Dispatchers.IO) { SaveBitmapCoroutine(context, "share_image", it).save() } }
            ?.let { it to text }
    } catch (e: Exception) {
        null
    }
    hideLoadingProgress(host)
    val (stream, text) = saved ?: return
    val message = R.string.media_share_app_not_installed
    when (selectedApp) {
        "fb" -> ShareHelper.shareWithFallback(context, PACKAGE_FACEBOOK, message, stream, text) {
            ShareFacebookAction(context).invoke()
        }
        "ig" -> ShareHelper.shareWithFallback(context, PACKAGE_INSTAGRAM, message, stream, text, null)
        "twitter" -> ShareHelper.shareWithFallback(context, PACKAGE_TWITTER, message, stream, text, TweetShare(text, context))
        else -> ShareHelper.shareWithFallback(context, null, message, stream, text, null)
    }
}
