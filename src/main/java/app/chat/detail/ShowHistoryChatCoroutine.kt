/*
 * Passes the presenter's history list and friend to the view for line-by-line display.
 */
package app.chat.detail

internal fun showHistoryChatCoroutine(engine: ChatDetailPresenter) {
    val view = engine.viewInterface
    val historyList = engine.history
    val friendDetail = engine.friend
    view.showChatPerLine(historyList, friendDetail)
}
