/*
 * Callbacks WebClient calls for page loading and main-frame load errors.
 */
package app.webview

interface WebListener {
    fun showLoading()

    fun showError(message: String)

    fun hideLoading()
}
