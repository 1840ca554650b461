/*
 * Fixed notification channels, each with the id used to post to it and the name and description
 * shown in system settings.
 */
package app.notification.alarm

sealed class ChannelType(val id: String, val name: String, val description: String) {
    object ChatChannel :
        ChannelType("com.ralvedex.wrongnumber-chat", "Chat Notification", "Notification for chat")

    object AppChannel :
        ChannelType("com.ralvedex.wrongnumber-app", "App Notification", "Notification for announcement")
}
