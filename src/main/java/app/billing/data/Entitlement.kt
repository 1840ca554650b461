package app.billing.data

/**
 * Base class for an entitlement.
 */
abstract class Entitlement {
    /**
     * Current state of the entitlement.
     */
    var entitlementState = ENTITLEMENT_STATE_UNKNOWN

}
