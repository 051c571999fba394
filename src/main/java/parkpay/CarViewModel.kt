package parkpay

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.auth.ParkPayApi
import app.loader.ParkingRepository
import com.tortafen.naviking.telemetrics.R
import kotlinx.coroutines.launch
import model.ParkPayItemType
import org.json.JSONObject
import repository.DataRepository

/**
 * The member's ParkPay car: binding its plate, auto-pay, the invoice donation code and the e-mail
 * for receipts, and unbinding. Each change is sent to the web API and the screen redrawn from its reply.
 */
class CarViewModel(application: Application, private val repository: DataRepository) : AndroidViewModel(application) {

    enum class PrimaryAction { SHOW_BIND, SHOW_UNBIND, SHOW_UNPAID, SHOW_PARKING }

    /** What the car rows show: the plate, the donation code and whether auto-pay is on. */
    class CarInfo(private val plate: String?, private val donation: String?, private val enabled: Boolean) {
        fun getValue(): String = plate ?: "未設定"
        fun getSummary(): String = donation ?: ""
        fun isEnabled(): Boolean = enabled
    }

    private val _busy = MutableLiveData(false)
    val busy: LiveData<Boolean> = _busy
    private val _errorMessage = MutableLiveData<String?>()
    val errorMessage: LiveData<String?> = _errorMessage
    private val _bindSuccess = MutableLiveData(false)
    val bindSuccess: LiveData<Boolean> = _bindSuccess
    private val _finishEvent = MutableLiveData(false)
    val finishEvent: LiveData<Boolean> = _finishEvent
    private val _displayState = MutableLiveData<CarInfo?>()
    val displayState: LiveData<CarInfo?> = _displayState
    private val _unbindError = MutableLiveData<String?>()
    val unbindError: LiveData<String?> = _unbindError

    /** The invoice donation codes offered in the list. */
    val plateList: List<String> = application.resources.getStringArray(R.array.parkpay_donation_codes).toList()

    private var car: JSONObject? = null
    private var plate: String? = null
    private var email: String = ""
    private var creditCardNumber: String? = null
    private var recordTypes: List<ParkPayItemType> = emptyList()

    fun load() = request {
        val reply = repository.getCar()
        if (!reply.isSuccess) return@request fail(reply)
        car = reply.items.firstOrNull()
        plate = car?.optString("plate") ?: plate ?: ParkingRepository().loadOwnerVehicle(getApplication())?.vehicleNo
        recordTypes = repository.getRecords().items.map { ParkPayItemType.valueOf(it.getString("type")) }
        publish()
    }

    fun getCarInfo() = CarInfo(plate, car?.optString("donation")?.ifEmpty { null }, car?.optBoolean("autoPay") ?: false)

    fun getEmail(): String = car?.optString("email") ?: email

    fun getCreditCardNumber(): String = creditCardNumber ?: ""

    /** The car can be changed only while it is not bound. */
    fun canEditCar(): Boolean = car == null

    fun getPrimaryAction(): PrimaryAction = when {
        car == null -> PrimaryAction.SHOW_BIND
        ParkPayItemType.PARKING in recordTypes -> PrimaryAction.SHOW_PARKING
        ParkPayItemType.UNPAID in recordTypes -> PrimaryAction.SHOW_UNPAID
        else -> PrimaryAction.SHOW_UNBIND
    }

    fun setCarPlate(plate: String) {
        if (!canEditCar()) return
        this.plate = plate
        publish()
    }

    fun setCreditCardNumber(number: String) {
        creditCardNumber = number
        publish()
    }

    fun bind(onBound: () -> Unit) {
        val plate = plate
        if (plate.isNullOrEmpty()) {
            _errorMessage.value = "請先設定車牌"
            return
        }
        request {
            val reply = repository.bindCar(plate, email)
            if (!reply.isSuccess) return@request fail(reply)
            car = reply.items.firstOrNull()
            onBound()
        }
    }

    fun finishBinding() {
        _bindSuccess.value = true
    }

    fun confirmBinding() {
        _bindSuccess.value = false
    }

    fun unbindCar() = request {
        val reply = repository.unbindCar()
        if (!reply.isSuccess) {
            _unbindError.value = reply.outputMessage?.ifEmpty { null } ?: "解除失敗"
            return@request
        }
        car = null
        _finishEvent.value = true
    }

    /** The unbind error has been read: the car is read again. */
    fun requestUnbind() {
        _unbindError.value = null
        load()
    }

    fun setSmartParkingEnabled(enable: Boolean) = update(JSONObject().put("autoPay", enable))

    fun setEmail(email: String) {
        this.email = email
        if (car != null) update(JSONObject().put("email", email))
    }

    fun getPlate(index: Int): String = plateList[index]

    /** Sets the invoice donation code, picked from the list or typed in. */
    fun setPlate(listPlate: String? = null, inputPlate: String? = null) {
        val code = listPlate ?: inputPlate ?: return
        if (car == null) {
            _errorMessage.value = "請先綁定車輛"
            return
        }
        update(JSONObject().put("donation", code))
    }

    /** An empty donation code is dropped; the input dialog caps its length. */
    fun validatePlate(text: String, onValid: () -> Unit) {
        if (text.isNotEmpty()) onValid()
    }

    fun clearError() {
        _errorMessage.value = null
    }

    private fun update(fields: JSONObject) = request {
        val reply = repository.updateCar(fields)
        if (reply.isSuccess) car = reply.items.firstOrNull() ?: car else fail(reply)
        publish()
    }

    private fun fail(reply: ParkPayApi.ParkPayResponse) {
        _errorMessage.value = reply.outputMessage?.ifEmpty { null } ?: "網路發生錯誤,請重新嘗試"
    }

    private fun publish() {
        _displayState.value = getCarInfo()
    }

    private fun request(block: suspend () -> Unit) {
        viewModelScope.launch {
            _busy.value = true
            try {
                block()
            } finally {
                _busy.value = false
            }
        }
    }
}
