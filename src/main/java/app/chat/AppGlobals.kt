/*
 * Holds app-wide context and database; assign both before any read.
 */
package app.chat

import android.content.Context
import com.ralvedex.lib_chat.ChatDatabase

object AppGlobals {
    lateinit var context: Context
    lateinit var database: ChatDatabase
}
