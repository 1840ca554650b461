/*
 * Shows the category's title as a toast through the presenter's view.
 */
package app.chat.detail

import app.chat.model.Category

internal fun checkChatStickerCoroutine(engine: ChatDetailPresenter, category: Category) {
    val view = engine.viewInterface
    val title = category.title
    view.showToast(title)
}
