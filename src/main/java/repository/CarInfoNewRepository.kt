package repository

import android.app.Application
import app.auth.WebApi
import app.mapdisplay.CarBrandListParser
import app.request.VehicleRequest
import com.tortafen.carinfo.OwnerVehicle
import com.tortafen.navi.NaviSettings
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * The member's garage on the server and the brand catalog. Network calls run on ioDispatcher.
 */
class CarInfoNewRepository(
    private val ioDispatcher: CoroutineDispatcher = Dispatchers.IO
) {
    /** vehicles is null when the call sends no list back. */
    class VehicleResult(val isSuccess: Boolean, val vehicles: List<OwnerVehicle>?)

    suspend fun getBrandData(application: Application): CarBrandListParser =
        withContext(ioDispatcher) { WebApi.getCarBrands(application) }

    suspend fun getOwnerVehicles(application: Application): VehicleResult = withContext(ioDispatcher) {
        val result = WebApi.MemberApi.getGarageList(application)
        VehicleResult(result.isSuccess, result.items)
    }

    suspend fun addCarInfo(application: Application, vehicle: OwnerVehicle): VehicleResult = withContext(ioDispatcher) {
        val result = WebApi.MemberApi.postGarage(application, VehicleRequest(vehicle))
        VehicleResult(result.isSuccess, result.items)
    }

    suspend fun submit(application: Application, vehicle: OwnerVehicle): VehicleResult = addCarInfo(application, vehicle)

    suspend fun updateCarInfo(application: Application, vehicle: OwnerVehicle, carId: String): VehicleResult =
        withContext(ioDispatcher) {
            VehicleResult(WebApi.MemberApi.updateGarage(application, VehicleRequest(vehicle), carId).isSuccess, null)
        }

    suspend fun deleteCarInfo(application: Application, carId: String): VehicleResult = withContext(ioDispatcher) {
        VehicleResult(WebApi.MemberApi.deleteGarage(application, carId).isSuccess, null)
    }

    /** Height, weight and width go to the saved settings; the engine gets them only when isDortaTec. */
    fun updateVehicleSpec(application: Application, isDortaTec: Boolean, height: Float, weight: Float, width: Float) =
        NaviSettings.SensorOffsetSettings.applySensorOffset(application, isDortaTec, height, weight, width)
}
