package app.billing.data

import com.android.billingclient.api.Purchase

/**
 * A purchase together with the id of the user that owns it.
 */
class PurchaseEntity(val data: Purchase, val userId: String) {
    var state = 0

    /** Row id in purchase_table; 0 until stored. */
    var id = 0

    val purchase: Purchase get() = data

    /**
     * Equality and the hash use only data, ignoring userId and state, and a bare Purchase can
     * compare equal.
     */
    override fun equals(other: Any?): Boolean =
        when (other) {
            is PurchaseEntity -> this.data == other.data
            is Purchase -> this.data == other
            else -> false
        }

    override fun hashCode(): Int = this.data.hashCode()
}
