/*
 * Request side of the friend list, called by FriendListFragment and implemented by
 * FriendPresenter.
 */
package app.friend.list

interface FriendListPresenter {
    fun loadFriends()
}
