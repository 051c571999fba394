package app.license

import android.content.Context
import app.sync2.DataSyncService
import app.vehicle.model.VehicleEntity
import com.tortafen.core.database.vehicle.VehicleDatabase
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Implements DataSyncService over the local vehicle database, running every call on ioDispatcher
 * so tests can swap it.
 */
class VehicleRepository2(
    private val ioDispatcher: CoroutineDispatcher = Dispatchers.IO,
) : DataSyncService {
    /**
     * Deletes every stored vehicle row instead of syncing accounts.
     */
    override suspend fun syncAccounts(context: Context) = withContext(ioDispatcher) {
        VehicleDatabase.getDatabase(context).getVehicleDao().clearAll()
    }

    override suspend fun syncRecords(context: Context, vehicle: VehicleEntity) = withContext(ioDispatcher) {
        VehicleDatabase.getDatabase(context).getVehicleDao().update(vehicle)
    }

    override suspend fun syncRecordsForward(context: Context, vehicle: VehicleEntity) = withContext(ioDispatcher) {
        VehicleDatabase.getDatabase(context).getVehicleDao().updateAll(arrayOf(vehicle))
    }

    override suspend fun syncSettings(context: Context) = withContext(ioDispatcher) {
        VehicleDatabase.getDatabase(context).getVehicleDao().getAll()
    }

    override suspend fun syncByKey(context: Context, carId: String) = withContext(ioDispatcher) {
        VehicleDatabase.getDatabase(context).getVehicleDao().findByCarId(carId)
    }

    /**
     * Deletes the given vehicle; unlike the other overrides it returns Unit, not the DAO result.
     */
    override suspend fun syncBatch(context: Context, vehicle: VehicleEntity) {
        withContext(ioDispatcher) {
            VehicleDatabase.getDatabase(context).getVehicleDao().delete(vehicle)
        }
    }
}
