/*
 * Holds one process-wide Room database for vehicles, built on first request, and exposes its
 * vehicle DAO.
 */
package com.tortafen.core.database.vehicle

import android.content.Context
import androidx.room.Room
import androidx.room.RoomDatabase
import app.vehicle.db.VehicleDao

abstract class VehicleDatabase : RoomDatabase() {

    companion object {

        @Volatile
        private var INSTANCE: VehicleDatabase? = null

        fun getDatabase(context: Context): VehicleDatabase =
            INSTANCE ?: synchronized(this) {
                // Rechecking INSTANCE under the lock lets a thread that waited reuse the other
                // thread's database; the application context keeps an activity from being
                // retained.
                val database = INSTANCE ?: Room.databaseBuilder(
                    context.applicationContext,
                    VehicleDatabase::class.java,
                    "VehicleDatabase"
                ).build()
                INSTANCE = database
                database
            }
    }

    abstract fun getVehicleDao(): VehicleDao
}
