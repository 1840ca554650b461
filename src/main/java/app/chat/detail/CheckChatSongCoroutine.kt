package app.chat.detail

/** Hides the loading dialog. */
internal fun checkChatSongCoroutine(engine: ChatDetailPresenter) {
    engine.viewInterface.hideDialog()
}
