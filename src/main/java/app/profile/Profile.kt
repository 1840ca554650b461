package app.profile

/**
 * Header of a profile screen; id -1 is the credits profile.
 */
data class Profile(
    val id: Int,
    val title: String,
    val avatar: Int?,
    val status: String
)
