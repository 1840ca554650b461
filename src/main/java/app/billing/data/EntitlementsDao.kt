package app.billing.data

import androidx.lifecycle.LiveData

/**
 * Every Entitlement starts in this state until a state is set.
 */
const val ENTITLEMENT_STATE_UNKNOWN = 1

interface EntitlementsDao {
    /**
     * Sets the entitlement state of a set of entitlements
     *
     * @param entitlement - the entitlements to set
     */
    fun setEntitlements(vararg entitlement: Entitlement)

    val proVersion: LiveData<ProVersion>

    suspend fun fetchProVersion(): ProVersion
}
