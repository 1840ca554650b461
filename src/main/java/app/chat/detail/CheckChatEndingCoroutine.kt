/*
 * Has the presenter's view show the channel for a category.
 */
package app.chat.detail

import app.chat.model.Category

internal fun checkChatEndingCoroutine(engine: ChatDetailPresenter, category: Category) {
    val view = engine.viewInterface
    view.showChannel(category)
}
