package app.profile

import app.chat.model.Status

/**
 * The profile screen: shows the status posts the presenter loads.
 */
interface ProfileView {
    /**
     * Called on the main thread with the user's status posts.
     */
    fun showStatuses(status: List<Status>)
}
