/*
 * Stores the first SKU detail of each emitted list on the presenter, or null when the list is
 * empty; the value is cast without a check.
 */
package app.chat.detail

import androidx.lifecycle.Observer
import app.billing.data.AugmentedSkuDetails

class SkuListObserver<T>(private val owner: ChatDetailPresenter) : Observer<T> {
    @Suppress("UNCHECKED_CAST")
    override fun onChanged(value: T) {
        val listSku = value as List<AugmentedSkuDetails>
        owner.skuDetails = listSku.getOrNull(0)
    }
}
