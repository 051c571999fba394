/*
 * Implements OwnerVehicleService by wrapping WebApi car-brand and garage calls in withContext on
 * an I/O dispatcher, so each suspending method returns the response off the caller's thread.
 * Vehicles are wrapped in a VehicleRequest before upload or update, and the sensor-offset setter
 * passes straight through to NaviSettings.
 */
package app.license

import android.app.Application
import app.account.billing.RawDataResponse
import app.auth.WebApi
import app.data.OwnerVehicleService
import app.mapdisplay.CarBrandListParser
import app.mapdisplay.ListData
import app.request.VehicleRequest
import com.tortafen.carinfo.OwnerVehicle
import com.tortafen.navi.NaviSettings
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class MapRepository(
    private val ioDispatcher: CoroutineDispatcher = Dispatchers.IO
) : OwnerVehicleService {

    override suspend fun fetchOwnerInfo(application: Application): CarBrandListParser =
        withContext(ioDispatcher) {
            WebApi.getCarBrands(application)
        }

    override suspend fun syncVehicles(application: Application): ListData =
        withContext(ioDispatcher) {
            WebApi.MemberApi.getGarageList(application)
        }

    override suspend fun uploadVehicle(application: Application, vehicle: OwnerVehicle): ListData =
        withContext(ioDispatcher) {
            WebApi.MemberApi.postGarage(application, VehicleRequest(vehicle))
        }

    override suspend fun updateVehicle(
        application: Application,
        vehicle: OwnerVehicle,
        token: String
    ): RawDataResponse =
        withContext(ioDispatcher) {
            // The token is sent alongside the wrapped vehicle; the raw response is returned
            // unparsed.
            WebApi.MemberApi.updateGarage(application, VehicleRequest(vehicle), token)
        }

    override suspend fun loadAccount(application: Application, token: String): RawDataResponse =
        withContext(ioDispatcher) {
            // Looks up a single garage entry by the token and returns the raw response.
            WebApi.MemberApi.getGarageById(application, token)
        }

    /**
     * Not suspending and not dispatched, so the settings write runs on whatever thread calls it.
     */
    override fun saveLocation(
        application: Application,
        enabled: Boolean,
        x: Float,
        y: Float,
        z: Float
    ) {
        NaviSettings.SensorOffsetSettings.applySensorOffset(application, enabled, x, y, z)
    }
}
