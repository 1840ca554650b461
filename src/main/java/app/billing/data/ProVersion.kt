package app.billing.data

/**
 * Entitlement to the pro version, observed by the UI through proVersion. The pro_version table
 * holds one row, id 1.
 */
data class ProVersion(val entitled: Boolean, val id: Int = 1) : Entitlement() {
    val isPro: Boolean get() = entitled
    val version: Int get() = id
}

typealias EntitlementState = ProVersion
