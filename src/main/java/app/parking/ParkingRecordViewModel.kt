/*
 * Keeps LiveData for a list of parking records and their count, along with the parking codes taken
 * from ParkingPaymentManager. The model is built on BaseViewModel with a payment manager and a
 * settings repository.
 */
package app.parking

import android.app.Application
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.booking.BaseViewModel
import app.loader.ParkingPaymentManager
import repository.SettingRepository

class ParkingRecordViewModel(
    application: Application,
    private val dataRepo: ParkingPaymentManager,
    private val settingRepo: SettingRepository
) : BaseViewModel(application) {

    private val itemsMutable = MutableLiveData<List<Any>>()
    private var itemsState: LiveData<List<Any>> = itemsMutable

    private val countMutable = MutableLiveData<Int>()
    private val countState: LiveData<Int> = countMutable

    companion object {}

    /**
     * Read once, when the view model is created.
     */
    private val options: Array<String> = ParkingPaymentManager.parkingCodes


}
