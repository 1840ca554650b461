/*
 * Provides one shared Room database and seeds predefined rows through a callback when the file is
 * created or opened. getInstance builds the database lazily with double-checked locking and reads
 * AppGlobals.context, so that context must be set before the first call. The callback reads
 * AppGlobals.database rather than its db argument, which relies on that global being assigned
 * before Room first opens the file.
 */
package com.ralvedex.lib_chat

import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.sqlite.db.SupportSQLiteDatabase
import app.chat.AppGlobals
import app.chat.dao.CategoryDao
import com.app.chat.dao.ContactDao
import com.app.chat.dao.DraftDao
import com.app.chat.dao.GroupDao
import app.chat.dao.MessageDao
import com.app.chat.dao.UserDao
import com.app.chat.helper.DataSeeder
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

abstract class ChatDatabase : RoomDatabase() {

    abstract fun messageDao(): CategoryDao
    abstract fun userDao(): UserDao
    abstract fun contactDao(): ContactDao
    abstract fun groupDao(): GroupDao
    abstract fun draftDao(): DraftDao

    private class DatabaseCallback(

    ) : RoomDatabase.Callback() {
        override fun onCreate(db: SupportSQLiteDatabase) {
            super.onCreate(db)

            setPredefinedData()
        }




        /**
         * Runs on every open, so the seeder is launched on each process start as well as after
         * creation.
         */
        override fun onOpen(db: SupportSQLiteDatabase) {
            super.onOpen(db)

            setPredefinedData()
        }

        /**
         * The seed runs on GlobalScope, so the callback returns at once and the first queries may
         * run before seeding finishes.
         */
        private fun setPredefinedData() {
            // Populate the tables with predefined data
            val contactDao = AppGlobals.database.contactDao()

            val messageDao = AppGlobals.database.messageDao()
            val userDao = AppGlobals.database.userDao()

            val predefinedDataInitializer = DataSeeder(contactDao, messageDao, userDao)

            GlobalScope.launch {
                predefinedDataInitializer.seed(AppGlobals.context)
            }
        }
    }

    companion object {
        /**
         * Makes a write from one thread visible to others, which the unlocked first null check
         * depends on.
         */
        @Volatile
        private var INSTANCE: ChatDatabase? = null

        fun getInstance(): ChatDatabase {
            // The second null check inside the lock stops two threads that both saw null from
            // building two databases.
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
