/*
 * Loads contacts off the main thread and gives them to the view. loadFriends launches in the given
 * scope on the dispatcher (IO by default), stores the result in friends, then switches to Main to
 * call showFriends. Each call starts an independent job, so overlapping calls may finish in either
 * order.
 */
package app.friend.list

import app.chat.datasource.ContactSource
import app.chat.datasource.ContactSourceImpl
import app.chat.model.Friend
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class FriendPresenter(
    private val viewInterface : FriendListView,
    private val coroutineScope : CoroutineScope,
    private val friendDataSource : ContactSource = ContactSourceImpl.instance,
    private val coroutineDispatcher : CoroutineDispatcher = Dispatchers.IO
): FriendListPresenter {

    private var friends: List<Friend> = emptyList()

    override fun loadFriends() {
        coroutineScope.launch(coroutineDispatcher) {
            friends = friendDataSource.getContacts(true)
            // showFriends updates views, so it has to run on the main thread.
            withContext(Dispatchers.Main) {
                viewInterface.showFriends(friends)
            }
        }
    }
}
