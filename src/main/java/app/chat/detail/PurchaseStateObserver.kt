package app.chat.detail

import androidx.lifecycle.Observer
import app.billing.data.EntitlementState

/**
 * A null state counts as not entitled, so isChatEnding is then false.
 */
class PurchaseStateObserver<T>(private val owner: ChatDetailPresenter) : Observer<T> {
    override fun onChanged(value: T) {
        val entitlementState = value as EntitlementState?
        owner.isChatEnding = entitlementState != null && entitlementState.entitled

        owner.firebaseAnalytics.setUserProperty(
            "in_app_purchase",
            if (owner.isChatEnding) "hasPro" else "none",
        )
        // The chat state is refreshed only when the last history entry (the one whose options are
        // shown) has at least one link.
        owner.chatHistory.lastOrNull()?.let {
            if ((it.links?.size ?: 0) > 0) {
                owner.viewInterface.updateChatState(
                    owner.chatHistory.lastOrNull(),
                    owner.isChatEnding
                )
            }
        }
    }
}
