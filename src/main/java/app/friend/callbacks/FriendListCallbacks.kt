package app.friend.callbacks

/**
 * Told by the home sheets when the sheet settles collapsed (peek) or expanded, so the content can
 * size itself to the visible part.
 */
interface FriendListCallbacks {
    /**
     * The sheet settled collapsed, showing only its peek.
     */
    fun showSheetPeek()

    /**
     * The sheet settled expanded.
     */
    fun hideSheetPeek()
}
