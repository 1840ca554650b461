/*
 * Reads the entitlement state from the presenter's repository and pushes the pro flag to the view
 * on the main thread. A null state counts as not pro.
 */
package app.util

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class ProVersionCheckJob(private val presenter: MyAccountPresenter) {

    suspend fun run() {
        val isPro = presenter.entitlementsDao.getEntitlementState()?.isPro ?: false

        withContext(Dispatchers.Main) {
            presenter.view.setProVersion(isPro)
        }
    }
}
