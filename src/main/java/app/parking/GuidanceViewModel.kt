/*
 * Holds private state for a view model. Each MutableLiveData is paired with a read-only LiveData
 * view of the same object, alongside a toggle state, a payment record store and a vehicle type
 * that starts as CAR.
 */
package app.parking

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.license.MapRepository
import vehicle.VehicleType

class GuidanceViewModel(application: Application) : AndroidViewModel(application) {
    companion object

    /**
     * Both flags start false and are private, so only ToggleState itself can change them.
     */
    class ToggleState(
        private var isEnabled: Boolean = false,
        private var isDismissed: Boolean = false
    )

    private val _loading = MutableLiveData<Boolean>()
    private val loading: LiveData<Boolean> = _loading

    private val _error = MutableLiveData<String>()
    private val error: LiveData<String> = _error

    private val _result = MutableLiveData<PaymentResult>()
    private val result: LiveData<PaymentResult> = _result

    private val _message = MutableLiveData<String>()
    private val message: LiveData<String> = _message

    private val _completed = MutableLiveData<Boolean>()
    private val completed: LiveData<Boolean> = _completed

    private val toggleState = ToggleState()

    /**
     * A new MapRepository is created for each view model instance.
     */
    private val paymentRecordStore = MapRepository()

    private var vehicleType: VehicleType = VehicleType.CAR
}
