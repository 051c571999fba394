package com.tortafen.core.database.vehicle

import android.content.Context
import p5.p_2
import p5.w_2
import app.vehicle.db.VehicleDao

abstract class VehicleDatabase : w_2() {

    companion object {

        /**
         * Volatile so other threads reading outside the lock see the stored instance.
         */
        @Volatile
        private var INSTANCE: VehicleDatabase? = null

        fun getDatabase(context: Context): VehicleDatabase =
            INSTANCE ?: synchronized(this) {
                // Stores the application context, not the caller's context.
                val database = p_2.a(
                    context.applicationContext,
                    VehicleDatabase::class.java,
                    "VehicleDatabase"
                ).d()
                INSTANCE = database
                database
            }
    }

    abstract fun getVehicleDao(): VehicleDao
}
