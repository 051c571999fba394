package dao

import android.content.Context
import app.vehicle.model.VehicleEntity
import com.tortafen.core.database.vehicle.VehicleDatabase
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * The saved vehicles (vehicleTable) as CarInfoNewViewModel uses them. A carId with no row gives an
 * unsaved entity (uId 0), so update and delete on it change nothing.
 */
class FavoriteVehicleDaoRepository(
    private val ioDispatcher: CoroutineDispatcher = Dispatchers.IO,
) {
    private fun dao(context: Context) = VehicleDatabase.getDatabase(context).getVehicleDao()

    suspend fun getAll(context: Context): List<VehicleEntity> = withContext(ioDispatcher) { dao(context).getAll() }

    suspend fun getByCarId(context: Context, carId: String): VehicleEntity = withContext(ioDispatcher) {
        dao(context).findByCarId(carId) ?: VehicleEntity(carId = carId, vehicleType = 0)
    }

    suspend fun insert(context: Context, vehicle: VehicleEntity) = withContext(ioDispatcher) {
        dao(context).insert(vehicle)
    }

    suspend fun update(context: Context, vehicle: VehicleEntity) = withContext(ioDispatcher) { dao(context).update(vehicle) }

    suspend fun delete(context: Context, vehicle: VehicleEntity) = withContext(ioDispatcher) { dao(context).delete(vehicle) }

    suspend fun deleteAll(context: Context) = withContext(ioDispatcher) { dao(context).clearAll() }
}
