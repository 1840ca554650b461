/*
 * Provides one process-wide Room database named purchase_db, which is built lazily from the
 * application context on first request and exposes three data-access objects for billing data.
 */
package com.ralvedex.salahsambung2.billing.db

import android.content.Context
import androidx.room.Room
import androidx.room.RoomDatabase
import app.billing.data.AugmentedSkuRepository
import app.billing.data.BillingRepository
import app.billing.data.PurchaseDao

abstract class LocalBillingDb : RoomDatabase() {
    abstract fun purchaseDao(): BillingRepository
    abstract fun subscriptionDao(): PurchaseDao
    abstract fun cacheDao(): AugmentedSkuRepository

    companion object {
        // For Singleton instantiation
        @Volatile private var INSTANCE: LocalBillingDb? = null

        fun getInstance(context: Context): LocalBillingDb {
            // Double-checked locking: the volatile read skips the lock once the database exists,
            // and the second check inside synchronized stops two threads from each building one.
            return INSTANCE ?: synchronized(this) {
                INSTANCE ?: Room.databaseBuilder(
                    context.applicationContext,
                    LocalBillingDb::class.java,
                    "purchase_db"
                )
                    .fallbackToDestructiveMigration()
                    .build()
                    .also { INSTANCE = it }
            }
        }
    }
}
