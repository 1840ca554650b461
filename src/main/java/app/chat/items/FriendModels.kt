package app.chat.items

import com.airbnb.epoxy.EpoxyController

/** Adds one friend row, configured by [block]. */
inline fun EpoxyController.friendModel(block: FriendModel.() -> Unit) {
    // block runs on the new model before addTo, so every setter applies before the row is added.
    FriendModel().apply(block).addTo(this)
}
