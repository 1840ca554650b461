package app.main.share

suspend fun hideLoadingProgress(shareActivity: ShareHost) {
    // Dismisses only a showing dialog, so calling it twice does nothing.
    shareActivity.loadingDialog.dialog
        .takeIf { it.isShowing }
        ?.dismiss()
}

/**
 * Does not check whether the dialog is already showing.
 */
suspend fun showLoadingProgress(shareActivity: ShareHost, context: android.content.Context) {
    shareActivity.loadingDialog.show(context)
}
