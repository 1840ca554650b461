package app.profile

/**
 * Gives the header at once and loads the status posts separately.
 */
interface ProfilePresenter {
    /**
     * The profile header; answered at once, without loading.
     */
    fun profile(): Profile

    /**
     * Loads the profile's status posts and hands them to the view.
     */
    fun start()
}
