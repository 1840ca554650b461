package com.ralvedex.lib_chat

import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.sqlite.db.SupportSQLiteDatabase
import app.chat.AppGlobals
import app.chat.dao.CategoryDao
import app.chat.dao.ChapterDao
import app.chat.dao.ChatDao
import app.chat.dao.MessageDao
import app.chat.dao.StatusDao
import com.app.chat.helper.DataSeeder
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

/**
 * Room database holding chats, chat history, achievements, albums and statuses; obtain it only
 * through getInstance so one instance is shared.
 */
abstract class ChatDatabase : RoomDatabase() {

    abstract fun messageDao(): CategoryDao
    abstract fun userDao(): ChapterDao
    abstract fun contactDao(): ChatDao
    abstract fun groupDao(): MessageDao
    abstract fun draftDao(): StatusDao

    private class DatabaseCallback(

    ) : RoomDatabase.Callback() {
        override fun onCreate(db: SupportSQLiteDatabase) {
            super.onCreate(db)

            setPredefinedData()
        }




        override fun onOpen(db: SupportSQLiteDatabase) {
            super.onOpen(db)

            setPredefinedData()
        }

        /**
         * Runs on both create and every open, so DataSeeder.seed must tolerate being called on a
         * database that already holds its data.
         */
        private fun setPredefinedData() {
            // Populate the tables with predefined data
            val contactDao = AppGlobals.database.contactDao()

            val messageDao = AppGlobals.database.messageDao()
            val userDao = AppGlobals.database.userDao()

            val predefinedDataInitializer = DataSeeder(contactDao, messageDao, userDao)

            // Seeding is fire-and-forget on GlobalScope; callers of the database can see tables
            // before seeding finishes, and failures are not reported back.
            GlobalScope.launch {
                predefinedDataInitializer.seed(AppGlobals.context)
            }
        }
    }

    companion object {
        @Volatile
        private var INSTANCE: ChatDatabase? = null

        /**
         * Double-checked locking: the volatile read avoids locking once built, and the second
         * check inside synchronized stops two threads from building two databases.
         */
        fun getInstance(): ChatDatabase {
            // AppGlobals.context must be set before the first call or the builder has no context.
            return INSTANCE ?: synchronized(this) {
                INSTANCE ?: (
                    Room.databaseBuilder(
                        /* context = */ AppGlobals.context,
                        /* klass = */ ChatDatabase::class.java,
                        /* name = */ "wrong.db"
                    ).addCallback(DatabaseCallback())
                        .fallbackToDestructiveMigration()
                        .build().also { INSTANCE = it }
                    )
            }
        }
    }

}
