/*
 * Drives the parking payment screen. loadVehicleOptions fetches the garage list and the parking
 * city options, stores them, and publishes the city name and the vehicle text. payParkingFee then
 * builds a CarParkingPayment from the selected vehicle, the saved city index and the vehicle type,
 * loads the credit card and queries the bill. Results reach the UI through LiveData: paymentData
 * on success, cardNotBound or payError otherwise, message for short texts, and loading around each
 * request. city is lateinit, so getSelectedCity and getCity need setCity or a successful load
 * first; of the city readers, only hasMultipleCities checks for that.
 */
package app.parking

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.extensions.getNoInternetStringRes
import app.extensions.getString2
import app.extensions.isNetworkAvailable
import app.loader.ParkingRepository
import app.mapdisplay.ListData
import com.tortafen.carinfo.OwnerVehicle
import com.tortafen.model.ParkingOptionListResult
import com.tortafen.model.ParkingOptionListResult.MainCityResponse
import com.tortafen.model.payment.CarParkingPayment
import com.tortafen.model.webdata.response.GettingCreditCardResponse
import com.tortafen.model.webdata.response.ParkingPaymentHistory
import com.tortafen.model.webdata.response.ParkingPaymentResponse
import com.tortafen.naviking.telemetrics.R
import com.tortafen.utility.AppSettings
import kotlinx.coroutines.launch
import vehicle.VehicleType

class ParkingPaymentViewModel2 (application: Application) : AndroidViewModel(application) {

    /**
     * Pairs the mapped outstanding bills with the credit card response that payParkingFee loaded
     * successfully just before the bill query.
     */
    data class ParkingResponseData(
            val paymentList: List<OutstandingPaymentItem>?,
            val credCardResponse: GettingCreditCardResponse?
    )

    /**
     * Set only through setCity. Because it is lateinit, reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var city: MainCityResponse
    private var vehicleList: ListData? = null
    /**
     * Cached choice that getVehicleDisplayText fills and createCarParkingPayment reads. Nothing
     * shown resets it when setVehicleList replaces the list.
     */
    private var selectedVehicle:  OwnerVehicle? = null

    private val repository = ParkingRepository()

    private val mutablePaymentData = MutableLiveData<ParkingResponseData?>()
    val paymentData: LiveData<ParkingResponseData?> = mutablePaymentData

    private val mutableCardNotBound = MutableLiveData<Boolean?>()
    val cardNotBound: LiveData<Boolean?> = mutableCardNotBound

    val loading = MutableLiveData<Boolean>()

    private val mutablePayError = MutableLiveData<Boolean?>()
    val payError: LiveData<Boolean?> = mutablePayError

    val plateLabel = MutableLiveData<String>()
    val vehicleLabel = MutableLiveData<String>()

    private val mutableMessage = MutableLiveData<String?>()
    val message: LiveData<String?> = mutableMessage

    val loadError = MutableLiveData<Boolean?>()
    val cityName = MutableLiveData<String>()
    val vehicleDescription = MutableLiveData<String>()

    private fun getVehicleCount(): Int {
        // A failed list counts as zero even if it carries items. A null list or null items also
        // gives zero.
        return if (vehicleList?.isSuccess == false) 0 else vehicleList?.items?.size ?: 0
    }

    private fun getSelectedVehicleNo(): String? {
        return selectedVehicle?.vehicleNo
    }

    private fun getVehicleType(): VehicleType? {
        // A saved owner vehicle takes priority. Otherwise the first listed vehicle's type is used,
        // and 0 is passed when that chain yields null.
        val vehicle = repository.loadOwnerVehicle(getApplication())
        when {
            vehicle != null -> {
                return VehicleType.fromCode(vehicle.vehicleType)
            }
            !vehicleList?.items.isNullOrEmpty() -> {
                return VehicleType.fromCode(vehicleList?.items?.first()?.vehicleType ?: 0)
            }
            else -> {
                return null
            }
        }
    }

    private fun getVehicleTypeName(vehicle: OwnerVehicle?): String {
        // Only the car and scooter codes map to a label. Any other or null type gives an empty
        // string, so the display text then starts with a space, for example " ABC-123".
        return when (vehicle?.vehicleType) {
            VehicleType.CAR.code -> getApplication<Application>().resources.getString(R.string.vehicle_car)
            VehicleType.SCOOTER.code -> getApplication<Application>().resources.getString(R.string.vehicle_scooter)
            else -> ""
        }
    }

    private fun hasVehicles(): Boolean {
        return getVehicleCount() > 0
    }

    fun getVehicleDisplayText():String {

        // With no usable vehicles, this returns the prompt text and leaves selectedVehicle
        // untouched.
        if (hasVehicles() == false) {
            return getApplication<Application>().resources.getString(R.string.member_set_license_plate)
        }

        val vehicle = repository.loadOwnerVehicle(getApplication())

        // Matches the saved vehicle against the list by number; if several match, the last one
        // wins. An empty or null saved number skips matching.
        if (vehicle?.vehicleNo.isNullOrEmpty() == false) {
            vehicleList?.items?.forEach {
                if (it.vehicleNo == vehicle?.vehicleNo) {
                    selectedVehicle = it
                }
            }
        }

        // Falls back to the first item. hasVehicles above has already ensured the list is
        // non-empty, so first() does not throw here.
        if (selectedVehicle == null) {
            selectedVehicle = vehicleList?.items?.first()
        }

        // Example: a car numbered ABC-123 shows as the car label, a space, then ABC-123.
        return selectedVehicle?.let {
            "${getVehicleTypeName(it)} ${it.vehicleNo}"
        } ?: run {
            getApplication<Application>().resources.getString(R.string.member_set_license_plate)
        }
    }

    fun getVehicleList(): ListData? {
        return vehicleList
    }

    /**
     * Without a network, only message is set and loading is not touched. Both requests run one
     * after the other, and the display fields are written only when both succeed and the response
     * holds a city.
     */
    fun loadVehicleOptions() = viewModelScope.launch {
        if (isNetworkAvailable() == false) {
            mutableMessage.value = getString2(getNoInternetStringRes())
            return@launch
        }

        loading.value = true

        // This local shadows the field; the field is replaced only through setVehicleList below.
        val vehicleList = repository.loadGarageList(getApplication())
        val mainCityResponse = repository.loadParkingOptions(getApplication())
        val city = mainCityResponse.mainCityResponse

        if ((vehicleList.isSuccess && mainCityResponse.isSuccess) && city != null) {
            loading.value = false
            // Order matters: cityName and vehicleDescription read the list and the city stored by
            // these two calls.
            setVehicleList(vehicleList)
            setCity(city)
            cityName.value = getSelectedCity()?.cityName ?: ""
            vehicleDescription.value = getVehicleDisplayText()
        } else {
            loadError.value = true
            loading.value = false
        }
    }

    fun createCarParkingPayment(): CarParkingPayment? {
        // Any missing piece (vehicle number, city code, city name or vehicle type) returns null,
        // which payParkingFee turns into a prompt message.
        val vno = getSelectedVehicleNo() ?: return null
        val cid = getSelectedCity()?.cityCode ?: return null
        val cnm = getSelectedCity()?.cityName ?: return null
        val type = getVehicleType() ?: return null

        return CarParkingPayment(vno, cid, cnm, type)
    }

    fun getSelectedCity(): ParkingOptionListResult.City? {
        // Uses the saved index into subCityList. An index at or past the end resets the saved
        // setting to 0 and returns the first city, or null for an empty list. For example, three
        // cities with saved index 5 give the first city. A null subCityList gives null.
        return city.subCityList?.let { cityList ->
            val index = repository.getSavedCityIndex(getApplication())
            if (cityList.size <= index) {
                AppSettings.ParkingFee.setParkingFeeCity(getApplication(), 0)
                cityList.firstOrNull()
            } else {
                cityList[index]
            }
        }
    }


    fun setCity(city: MainCityResponse) {
        this@ParkingPaymentViewModel2.city = city
    }

    fun setVehicleList(vehicles: ListData?) {
        this@ParkingPaymentViewModel2.vehicleList = vehicles
    }

    fun getCity(): MainCityResponse {
        return city
    }

    fun getSelectedVehicle(): OwnerVehicle? {
        // Unlike getVehicleDisplayText, this falls back to the first vehicle without caching it in
        // selectedVehicle.
        return if (selectedVehicle == null && hasVehicles()) {
            vehicleList?.items?.first()
        } else {
            selectedVehicle ?: null
        }
    }

    fun saveSelectedVehicle(vehicle: OwnerVehicle?) {
        // Only persists the choice through the repository; selectedVehicle is not updated here.
        repository.saveOwnerVehicle(getApplication(), vehicle)
    }

    fun hasMultipleVehicles(): Boolean {
        return getVehicleCount() >= 2
    }

    fun hasMultipleCities(): Boolean {
        // Can be called before setCity. An unset city, a null list or a single entry all give
        // false.
        if (!::city.isInitialized) return false

        return when (city.subCityList?.size) {
            null, 0, 1 -> false
            else -> true
        }
    }

    private fun isCardNotBound(response: ParkingPaymentResponse): Boolean {
        // Only result code -5105 takes the cardNotBound path in payParkingFee.
        return response.resultCode == -5105
    }

    private fun hasPaymentRecords(response: ParkingPaymentResponse): Boolean {
        // A successful response with an empty payment list counts as having no records.
        return response.isSuccess && response.payments.isNullOrEmpty() == false
    }

    /**
     * Steps run in order: build the payment, load the card, then query the bill. A card failure
     * stops before the bill query. Every return after loading is set to true clears it again.
     */
    fun payParkingFee() = viewModelScope.launch {
        val payment = createCarParkingPayment()

        if (payment == null) {
            mutableMessage.value = "請選擇車牌"
            return@launch
        }

        loading.value = true

        val creditCardParkingResponse = repository.loadCreditCard(getApplication())

        if (creditCardParkingResponse.isSuccess == false) {
            loading.value = false
            mutableMessage.value = "信用卡取得失敗"
            return@launch
        }

        val paymentResponse = repository.queryParkingBill(getApplication(), payment)

        loading.value = false

        // The checks run in this order, so a response with records wins over code -5105. Any other
        // outcome, including success with no records, sets payError.
        when {
            hasPaymentRecords(paymentResponse) -> mutablePaymentData.value = ParkingResponseData(OutstandingPaymentViewModel.mapToItems(paymentResponse.payments), creditCardParkingResponse)
            isCardNotBound(paymentResponse) -> mutableCardNotBound.value = true
            else -> {
                mutablePayError.value = true
            }
        }
    }
}
