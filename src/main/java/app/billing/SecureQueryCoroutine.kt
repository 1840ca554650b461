/*
 * Loads purchases from the server client and stores them through saveToLocalDatabase. If none of
 * them holds the pro_version sku, it writes ProVersion(false), so an empty server answer clears
 * the local entitlement.
 */
package app.billing

import app.billing.data.ProVersion

class SecureQueryCoroutine(private val task: SecureQueryTask) {
    suspend fun run() {
        val purchases =
            task.repository.secureServerBillingClient.queryPurchases()
        task.repository.setDebuggingLiveData("queryPurchasesFromSecureServer purchases size = ${purchases.size}")

        task.repository.saveToLocalDatabase(purchases.toSet())

        val hasProVersion = purchases.any { it.skus.any { sku -> sku == "pro_version" } }
        task.repository.setDebuggingLiveData("queryPurchasesFromSecureServer has proVersion $hasProVersion")
        if (!hasProVersion) task.repository.insert(ProVersion(false))
    }
}
