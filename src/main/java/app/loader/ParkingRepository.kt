/*
 * Runs parking and member WebApi calls on the injected dispatcher and reads and writes parking-fee
 * settings through AppSettings. The suspend loaders switch to ioDispatcher. The settings methods
 * run on the caller's thread. The selected vehicle is stored as JSON made by OwnerVehicleEncoder
 * and read back with OwnerVehicleParser.
 */
package app.loader

import android.app.Application
import app.auth.WebApi
import com.tortafen.carinfo.OwnerVehicle
import com.tortafen.carinfo.OwnerVehicleEncoder
import com.tortafen.carinfo.OwnerVehicleParser
import com.tortafen.model.payment.CarParkingPayment
import com.tortafen.utility.AppSettings
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class ParkingRepository(
    private val ioDispatcher: CoroutineDispatcher = Dispatchers.IO,
) {
    /**
     * The result type is whatever the WebApi call returns, inferred through withContext.
     */
    suspend fun loadCreditCard(application: Application) = withContext(ioDispatcher) {
        WebApi.MemberApi.getCreditCard(application)
    }

    suspend fun loadGarageList(application: Application) = withContext(ioDispatcher) {
        WebApi.MemberApi.getGarageList(application)
    }

    /**
     * The vehicle type code is sent as a string here, while ParkingPaymentForm passes the code
     * unconverted.
     */
    suspend fun queryParkingBill(application: Application, payment: CarParkingPayment) = withContext(ioDispatcher) {
        // The payment fields are passed individually rather than wrapped in a request object.
        WebApi.ParkingApi.getParkingPayment(
            application,
            payment.cityCode,
            payment.vehicleType.code.toString(),
            payment.carLicense,
        )
    }

    suspend fun loadParkingOptions(application: Application) = withContext(ioDispatcher) {
        WebApi.ParkingOptionApi.getParkingOptions(application)
    }

    /**
     * A null or empty stored string returns null without invoking the parser.
     */
    fun loadOwnerVehicle(application: Application): OwnerVehicle? {
        val json = AppSettings.ParkingFee.getSelLicensePlate(application)
        return if (json.isNullOrEmpty()) null else OwnerVehicleParser.parseOwnerVehicle(json)
    }

    /**
     * Returns the stored index unchanged, with no range check here.
     */
    fun getSavedCityIndex(application: Application): Int {
        return AppSettings.ParkingFee.getParkingFeeCity(application)
    }

    /**
     * A null vehicle passes null to the setter instead of encoded JSON.
     */
    fun saveOwnerVehicle(application: Application, vehicle: OwnerVehicle?) {
        val json = vehicle?.let { OwnerVehicleEncoder.toJson(vehicle) }
        AppSettings.ParkingFee.setSelLicensePlate(application, json)
    }
}
