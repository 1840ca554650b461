/*
 * Passes billing callbacks on to a ChatDetailPresenter: the setup SKU id is stored on it, and a
 * purchase error becomes a message, with null turned into an empty string.
 */
package app.chat.detail

import app.billing.BillingRepository

class ChatResultListener(private val owner: ChatDetailPresenter) :
    BillingRepository.BillingCallbacks {

    override fun onBillingSetupResult(skuId: String?) {
        owner.skuId = skuId
    }

    override fun onPurchaseFailed(error: String?) {
        owner.viewInterface.showMessage(error ?: "")
    }
}
