package app.vehicle.db

import app.vehicle.model.VehicleEntity

/**
 * Data Access Object for vehicleTable.
 */
interface VehicleDao {
    suspend fun clearAll()

    suspend fun findByCarId(str: String): VehicleEntity?

    suspend fun insert(vehicleEntity: VehicleEntity): Long

    suspend fun delete(vehicleEntity: VehicleEntity)

    suspend fun update(vehicleEntity: VehicleEntity)

    suspend fun updateAll(vehicleEntityArr: Array<VehicleEntity>)

    suspend fun getAll(): List<VehicleEntity>
}
