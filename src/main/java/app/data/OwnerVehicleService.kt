package app.data

import android.app.Application
import app.account.billing.RawDataResponse
import app.mapdisplay.CarBrandListParser
import app.mapdisplay.ListData
import com.tortafen.carinfo.OwnerVehicle

/**
 * The owner's vehicles on the member server (garage), and the sensor offset kept on the device.
 */
interface OwnerVehicleService {
    suspend fun fetchOwnerInfo(application: Application): CarBrandListParser

    suspend fun syncVehicles(application: Application): ListData

    suspend fun uploadVehicle(application: Application, vehicle: OwnerVehicle): ListData

    suspend fun updateVehicle(application: Application, vehicle: OwnerVehicle, token: String): RawDataResponse

    suspend fun loadAccount(application: Application, token: String): RawDataResponse

    fun saveLocation(application: Application, enabled: Boolean, x: Float, y: Float, z: Float)
}
