package app.sync2

import android.content.Context
import app.vehicle.model.VehicleEntity

/**
 * The owner's vehicles kept on the device (the vehicle database).
 */
interface LocalVehicleSource {
    suspend fun clearAll(context: Context)

    suspend fun getAll(context: Context): List<VehicleEntity>

    suspend fun update(context: Context, vehicle: VehicleEntity)

    suspend fun delete(context: Context, vehicle: VehicleEntity)

    suspend fun insert(context: Context, vehicle: VehicleEntity)

    suspend fun findByCarId(context: Context, carId: String): VehicleEntity?
}
