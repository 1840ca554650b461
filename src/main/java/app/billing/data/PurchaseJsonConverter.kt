package app.billing.data

import androidx.room.TypeConverter
import com.android.billingclient.api.Purchase
import org.json.JSONException

internal class PurchaseJsonConverter {

    /**
     * Serializes a purchase as its original JSON and its signature, divided by a | mark
     */
    @TypeConverter
    fun serializePurchase(purchase: Purchase): String {
        // Stored as "json|signature". parsePurchase splits it back on the first "|".
        return "${purchase.originalJson}|${purchase.signature}"
    }

    /**
     * Deserialize purchase object
     */
    @TypeConverter
    @Throws(JSONException::class)
    fun parsePurchase(data: String): Purchase {
        // Only the first two parts are read. A value without "|" throws IndexOutOfBoundsException.
        val split = data.split("|")
        return Purchase(split[0], split[1])
    }
}
