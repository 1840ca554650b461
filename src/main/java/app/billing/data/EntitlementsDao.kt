package app.billing.data

import androidx.lifecycle.LiveData

/**
 * Every Entitlement starts in this state until a state is set.
 */
const val ENTITLEMENT_STATE_UNKNOWN = 1

/**
 * DAO of the pro_version table (LocalBillingDb.purchaseDao()).
 */
interface BillingRepository {
    /**
     * Sets the entitlement state of a set of entitlements
     *
     * @param entitlement - the entitlements to set
     */
    fun insert(vararg entitlement: ProVersion)

    val proVersion: LiveData<ProVersion>

    /**
     * The stored pro entitlement; null while nothing has been stored.
     */
    suspend fun getEntitlementState(): EntitlementState?
}
