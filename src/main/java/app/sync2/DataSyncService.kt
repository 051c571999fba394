package app.sync2

import android.content.Context
import app.vehicle.model.VehicleEntity

/**
 * The owner's vehicles kept on the device (the vehicle database).
 */
interface DataSyncService {
    suspend fun syncAccounts(context: Context)

    suspend fun syncSettings(context: Context): List<VehicleEntity>

    suspend fun syncRecordsForward(context: Context, vehicle: VehicleEntity)

    suspend fun syncRecords(context: Context, vehicle: VehicleEntity)

    suspend fun syncBatch(context: Context, vehicle: VehicleEntity)

    suspend fun syncByKey(context: Context, carId: String): VehicleEntity?
}
