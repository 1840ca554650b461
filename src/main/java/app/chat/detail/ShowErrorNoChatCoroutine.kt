package app.chat.detail

/** Shows the error message when no chat is available. */
internal fun showErrorNoChatCoroutine(engine: ChatDetailPresenter) {
    engine.viewInterface.showMessage("Terjadi kesalahan, silakan coba beberapa saat lagi atau restart chat")
}
