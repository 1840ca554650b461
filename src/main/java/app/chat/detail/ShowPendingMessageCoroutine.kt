package app.chat.detail

/** Displays the queued pending message, then clears it. */
internal fun showPendingMessageCoroutine(engine: ChatDetailPresenter) {
    val message = engine.pendingMessage
    // When nothing is queued, nothing is shown, but the field is still cleared.
    if (message != null) {
        engine.viewInterface.showNotice(message)
    }
    engine.pendingMessage = null
}
