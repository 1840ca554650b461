/*
 * Runs a contact count query and discards the result; AppGlobals.database must be assigned first.
 */
package app.chat

suspend fun initializeDatabase() {
    val database = AppGlobals.database
    database.contactDao().count()
}

object DatabaseInitializer {
    suspend fun start() = initializeDatabase()
}
