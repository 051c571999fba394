/*
 * Backs a vehicle-info screen: each network action checks connectivity, calls VehicleRepository
 * for brands, owner vehicles, plate checks or uploads, and reports outcomes through LiveData for
 * messages, loading, check results and per-vehicle responses. The brand filter and the car and
 * motor lookups return null until loadCarBrands has succeeded, because they read the brand cache
 * and the owner list it fills. The vehicle type selected by the screen drives the brand filter,
 * isCarType and the type code attached to check responses. UploadState keeps separate flags for
 * the car group (car, van, truck) and for every other type.
 */
package com.tortafen.ui.info.viewmodel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import carapi.CarBrandResult
import com.tortafen.R
import com.tortafen.carinfo.CarBrandData
import com.tortafen.carinfo.OwnerVehicle
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import repository.VehicleRepository
import util.ContextUtils
import vehicle.VehicleType
import java.util.Calendar

class CarInfoViewModel(application: Application) : AndroidViewModel(application) {

    private val messageSource = MutableLiveData<String?>()
    val messages: LiveData<String?> = messageSource

    private val checkResultSource = MutableLiveData<Boolean?>()
    val checkResults: LiveData<Boolean?> = checkResultSource

    private val loadingSource = MutableLiveData<Boolean>()
    val loading: LiveData<Boolean> = loadingSource

    private val vehicleUpdateSource = MutableLiveData<ResponseWithCarType>()
    val vehicleUpdates: LiveData<ResponseWithCarType> = vehicleUpdateSource

    private val vehicleCheckSource = MutableLiveData<ResponseWithCarType>()
    val vehicleChecks: LiveData<ResponseWithCarType> = vehicleCheckSource

    val uploadState = UploadState()
    /**
     * Replaced only when loadCarBrands succeeds, so a failed reload keeps the previous list.
     */
    private var ownerVehicles: List<OwnerVehicle>? = null
    private var selectedBrand: CarBrandData? = null
    private val repository = VehicleRepository()
    private var selectedVehicleType: VehicleType = VehicleType.CAR

    fun getSelectedBrand(): CarBrandData? = selectedBrand

    fun setSelectedBrand(value: CarBrandData?) {
        selectedBrand = value
    }

    fun getSelectedVehicleType(): VehicleType = selectedVehicleType

    fun setSelectedVehicleType(type: VehicleType) {
        selectedVehicleType = type
    }

    fun uploadVehicle(carType: Int, owner: OwnerVehicle?) {
        viewModelScope.launch {
            // A null owner ends the job with no message, no loading change and no update.
            if (owner == null) return@launch

            if (!ContextUtils.isNetworkAvailable(this@CarInfoViewModel)) {
                messageSource.value = ContextUtils.getString(this@CarInfoViewModel, R.string.msg_network_not_available)
                return@launch
            }
            loadingSource.value = true
            val result = repository.uploadVehicle(getApplication(), owner)
            val isSuccess = result.isSuccess
            loadingSource.value = false
            // Posted on both success and failure, tagged with the caller's carType rather than the
            // owner's own vehicleType.
            vehicleUpdateSource.value = ResponseWithCarType(carType, owner, isSuccess)
            if (isSuccess) {
                messageSource.value = ContextUtils.getString(this@CarInfoViewModel, R.string.msg_upload_success)
            }
        }
    }

    fun uploadIfHasCar(owner: OwnerVehicle?, hasCarUpload: () -> Boolean) {
        // Short-circuiting means hasCarUpload is invoked only when the plate number is non-null
        // and non-empty; an empty string skips the upload.
        if (owner?.vehicleNo != null && owner.vehicleNo!!.isNotEmpty() && hasCarUpload()) {
            submitVehicle(owner)
        }
    }

    /**
     * Null or empty text gives 0, and other text must parse as an integer, otherwise toInt throws
     * NumberFormatException.
     */
    fun parseIntOrZero(raw: String?): Int = if (raw.isNullOrEmpty()) 0 else raw.toInt()

    fun postMessage(message: String) {
        messageSource.value = message
    }

    fun checkVehicleNo(ownerVehicle: OwnerVehicle): Job = viewModelScope.launch {
        if (!ContextUtils.isNetworkAvailable(this@CarInfoViewModel)) {
            messageSource.value = ContextUtils.getString(this@CarInfoViewModel, R.string.msg_network_not_available)
            return@launch
        }
        val vehicleNo = ownerVehicle.vehicleNo ?: return@launch
        loadingSource.value = true
        val result = repository.checkVehicle(getApplication(), vehicleNo)
        val isSuccess = result.isSuccess
        loadingSource.value = false
        // The response type comes from the current selection, not from ownerVehicle.
        val carType = selectedVehicleType.code

        if (!isSuccess && result.resultCode == -5106) {
            // Show the server message once, then reset it
            messageSource.value = result.outputMessage
            // setValue delivers synchronously to active observers, so they see the server text and
            // then null, and an observer attached later does not receive the stale message.
            messageSource.value = null
        }
        vehicleCheckSource.value = ResponseWithCarType(carType, ownerVehicle, isSuccess)
    }

    fun loadCarBrands() {
        viewModelScope.launch {
            if (!ContextUtils.isNetworkAvailable(this@CarInfoViewModel)) {
                messageSource.value = ContextUtils.getString(this@CarInfoViewModel, R.string.msg_network_not_available)
                return@launch
            }

            loadingSource.value = true
            // The companion cache is filled once per process; a null result from loadBrands leaves
            // it empty, so the next call retries.
            if (brandCache == null) {
                brandCache = repository.loadBrands(getApplication())
            }
            val vehiclesResult = repository.loadVehicles(getApplication())
            loadingSource.value = false
            // Success needs both the vehicle list and a cached brand list, so a missing brand list
            // fails the whole load even when vehicles loaded.
            val isSuccess = vehiclesResult.isSuccess && brandCache != null
            if (isSuccess) {
                ownerVehicles = vehiclesResult.vehicles
            } else {
                messageSource.value = ContextUtils.getString(this@CarInfoViewModel, R.string.msg_load_filed)
            }
            checkResultSource.value = isSuccess
        }
    }

    /**
     * Null while the brand cache is empty; otherwise this keeps only the brands whose vehicleType
     * equals the selected type's code.
     */
    fun getBrandsForSelectedType(): List<CarBrandData>? = brandCache?.brands?.filter { it.vehicleType == selectedVehicleType.code }

    fun findCarVehicle(): OwnerVehicle? {
        val list = ownerVehicles ?: return null
        return list.firstOrNull {
            it.vehicleType == VehicleType.CAR.code || it.vehicleType == VehicleType.VAN.code || it.vehicleType == VehicleType.TRUCK.code
        }
    }

    fun findMotorVehicle(): OwnerVehicle? {
        val list = ownerVehicles ?: return null
        return list.firstOrNull {
            // Only scooter and heavy-motor codes match, so a type in neither group is found by
            // neither lookup.
            it.vehicleType == VehicleType.SCOOTER.code || it.vehicleType == VehicleType.HEAVYMOTOR.code
        }
    }

    fun getYearOptions(): ArrayList<String> {
        // The count includes the current year: if Calendar reports 1985, count is 6 and the list
        // runs from 1980 through 1985.
        val count = Calendar.getInstance().get(Calendar.YEAR) - 1979
        val years = ArrayList<String>()
        for (offset in 0 until count) {
            years.add((1980 + offset).toString())
        }
        return years
    }

    fun isCarType(): Boolean = selectedVehicleType == VehicleType.CAR || selectedVehicleType == VehicleType.VAN || selectedVehicleType == VehicleType.TRUCK

    fun updateVehicleSpec(owner: OwnerVehicle?, showHelmetTime: Boolean) {
        val vehicle = owner ?: return
        repository.updateSpec(
            getApplication(),
            showHelmetTime,
            vehicle.height?.toFloat() ?: 0f,
            vehicle.weight?.toFloat() ?: 0f,
            vehicle.width?.toFloat() ?: 0f,
        )
    }

    /**
     * Unlike uploadVehicle, this path does not toggle loading and tags the response with the
     * vehicle's own type.
     */
    private fun submitVehicle(vehicle: OwnerVehicle) = viewModelScope.launch {
        if (!ContextUtils.isNetworkAvailable(this@CarInfoViewModel)) {
            messageSource.value = ContextUtils.getString(this@CarInfoViewModel, R.string.msg_network_not_available)
            return@launch
        }
        val uploadResult = repository.uploadVehicle(getApplication(), vehicle)
        if (uploadResult.isSuccess) {
            messageSource.value = "更新成功"
            vehicleUpdateSource.value = ResponseWithCarType(vehicle.vehicleType, vehicle, uploadResult.isSuccess)
        } else {
            // Only result code -5106 surfaces the server message; any other failure leaves no
            // message and no update.
            when (uploadResult.resultCode) {
                -5106 -> messageSource.value = uploadResult.outputMessage
                else -> {}
            }
        }
    }

    /**
     * The flags record whether a plate exists per group, and markUploaded sets the group flag for
     * a given type code.
     */
    class UploadState(
        private var hasCar: Boolean = false,
        private var hasOther: Boolean = false,
    ) {
        fun updateFlags(car: OwnerVehicle?, other: OwnerVehicle?) {
            hasCar = hasVehicleNo(car)
            hasOther = hasVehicleNo(other)
        }

        fun markUploaded(carType: Int) {
            if (carType == VehicleType.CAR.code || carType == VehicleType.VAN.code || carType == VehicleType.TRUCK.code) {
                hasCar = true
            } else {
                hasOther = true
            }
        }

        fun clearIfNotUploaded(carType: Int, clearData: () -> Unit) {
            // Worked case: with carType set to the car code and hasCar false, both pending checks
            // are false, so clearData runs; with hasCar true, the data is kept.
            val otherPending = hasOther && carType != VehicleType.CAR.code && carType != VehicleType.VAN.code && carType != VehicleType.TRUCK.code
            val carPending = hasCar && (carType == VehicleType.CAR.code || carType == VehicleType.VAN.code || carType == VehicleType.TRUCK.code)
            if (!(otherPending || carPending)) {
                clearData()
            }
        }

        /**
         * Only null counts as missing, so an empty plate string still sets the flag.
         */
        private fun hasVehicleNo(owner: OwnerVehicle?): Boolean = owner?.vehicleNo != null
    }

    data class ResponseWithCarType(val carType: Int, val ownerVehicle: OwnerVehicle, val isSuccess: Boolean)

    companion object {
        // Brand list shared by all instances, loaded only when missing
        var brandCache: CarBrandResult? = null
    }
}
