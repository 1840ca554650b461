/*
 * Presents a profile screen. The header is built once, on first request: fixed credits values for
 * id -1, otherwise the contact's id, name, image and status. start() reads the user's statuses on
 * the injected dispatcher (IO by default) and hands them to the view on the main thread.
 */
package app.profile

import app.chat.datasource.AlbumDataSource
import app.chat.datasource.ContactSourceImpl
import app.chat.datasource.StatusRepository
import com.ralvedex.salahsambung2.R
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class ProfilePresenterImpl(
    private val view: ProfileView,
    private val userId: Int,
    private val statusRepository: StatusRepository,
    private val albumDataSource: AlbumDataSource,
    private val coroutineScope: CoroutineScope,
    private val coroutineDispatcher: CoroutineDispatcher = Dispatchers.IO
) : ProfilePresenter {

    /**
     * User id -1 is the credits profile; any other id is a story friend.
     */
    private val profile: Profile by lazy {
        // Id -1 never reaches the contact lookup.
        if (userId == CREDITS_ID) {
            Profile(CREDITS_ID, "Credits", R.mipmap.ic_launcher, "Thank you for playing!")
        } else {
            ContactSourceImpl.getContact(userId).let {
                Profile(it.id, it.name, it.profileImage, it.status)
            }
        }
    }

    override fun profile(): Profile = profile

    override fun start() {
        // The load runs in the caller's scope, so cancelling that scope drops a pending load
        // before the view is called.
        coroutineScope.launch(coroutineDispatcher) {
            val statuses = statusRepository.statusDao.getByUser(userId)
            // The view is touched only on Main, after the read has finished.
            withContext(Dispatchers.Main) {
                view.showStatuses(statuses)
            }
        }
    }

    companion object {
        const val CREDITS_ID = -1
    }
}
