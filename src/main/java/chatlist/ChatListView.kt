package chatlist

/**
 * What the chat list presenter drives: the loading state around a cloud sync and the rows.
 */
interface ChatListView {
    /**
     * This is shown while a cloud sync runs, and showContent ends it.
     */
    fun showLoading()

    fun showContent()

    fun showChats(chats: List<ChatPreview>)
}
