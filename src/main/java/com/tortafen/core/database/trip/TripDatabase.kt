/*
 * Exposes four data-access objects from one Room database and returns one lazily built instance
 * per process, created under double-checked locking.
 */
package com.tortafen.core.database.trip

import android.content.Context
import androidx.room.Room
import androidx.room.RoomDatabase
import tripdao.AppConfig
import app.plan.detail.TripCandidatePipeline
import app.plan.detail.TripListPipeline
import app.plan.detail.TripStopPipeline

abstract class TripDatabase : RoomDatabase() {
    abstract val primaryDao: TripListPipeline
    abstract val secondaryDao: TripCandidatePipeline
    abstract val tertiaryDao: AppConfig
    abstract val quaternaryDao: TripStopPipeline

    companion object {
        @Volatile
        private lateinit var INSTANCE: TripDatabase

        fun getDatabase(applicationContext: Context): TripDatabase {
            // The fast path reads the volatile field without locking; the second check inside
            // synchronized stops two threads that both missed it from each building a database.
            if (::INSTANCE.isInitialized) {
                return INSTANCE
            }
            synchronized(this) {
                if (!::INSTANCE.isInitialized) {
                    // When no migration path exists, tables are dropped and recreated, so stored
                    // trip data is lost.
                    INSTANCE = Room.databaseBuilder(applicationContext, TripDatabase::class.java, "tripDatabase")
                        .fallbackToDestructiveMigration()
                        .build()
                }
            }
            return INSTANCE
        }
    }
}
