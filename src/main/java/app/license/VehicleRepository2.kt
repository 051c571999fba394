package app.license

import android.content.Context
import app.sync2.LocalVehicleSource
import app.vehicle.model.VehicleEntity
import com.tortafen.core.database.vehicle.VehicleDatabase
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Implements LocalVehicleSource over the local vehicle database, running every call on ioDispatcher
 * so tests can swap it.
 */
class VehicleRepository2(
    private val ioDispatcher: CoroutineDispatcher = Dispatchers.IO,
) : LocalVehicleSource {
    /**
     * Deletes every stored vehicle row.
     */
    override suspend fun clearAll(context: Context) = withContext(ioDispatcher) {
        VehicleDatabase.getDatabase(context).getVehicleDao().clearAll()
    }

    override suspend fun delete(context: Context, vehicle: VehicleEntity) = withContext(ioDispatcher) {
        VehicleDatabase.getDatabase(context).getVehicleDao().delete(vehicle)
    }

    override suspend fun update(context: Context, vehicle: VehicleEntity) = withContext(ioDispatcher) {
        VehicleDatabase.getDatabase(context).getVehicleDao().updateAll(arrayOf(vehicle))
    }

    override suspend fun getAll(context: Context) = withContext(ioDispatcher) {
        VehicleDatabase.getDatabase(context).getVehicleDao().getAll()
    }

    override suspend fun findByCarId(context: Context, carId: String) = withContext(ioDispatcher) {
        VehicleDatabase.getDatabase(context).getVehicleDao().findByCarId(carId)
    }

    /**
     * Stores the given vehicle with INSERT OR REPLACE. Unlike the other
     * overrides it returns Unit, not the DAO result.
     */
    override suspend fun insert(context: Context, vehicle: VehicleEntity) {
        withContext(ioDispatcher) {
            VehicleDatabase.getDatabase(context).getVehicleDao().insert(vehicle)
        }
    }
}
