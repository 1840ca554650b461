package app.billing.data

/**
 * Entitlement to the pro version, observed by the UI through proVersion.
 */
data class ProVersion(val entitled: Boolean) : Entitlement()
