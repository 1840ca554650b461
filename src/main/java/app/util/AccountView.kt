/*
 * Callbacks the presenter calls to update the account screen's progress, errors, sign-in and pro
 * state.
 */
package app.util

interface AccountView {

    fun onSignInSuccess()

    fun showProgress()

    fun hideProgress()

    fun showError(message: String)

    fun showAccountInUse()

    fun setProVersion(isPro: Boolean)
}
