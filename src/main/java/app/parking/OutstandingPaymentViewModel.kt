/*
 * Backs the outstanding parking-payments screen: in init it copies the vehicle type, licence plate
 * and bill list from ParkingPaymentState, then tracks which bills the user checks. The checks are
 * stored on the OutstandingPaymentItem objects in items, and the select methods, validateSelection
 * and the totals all read that one list. validateSelection limits one payment to MAX_ITEMS bills.
 * getPayAction picks the pay flow from whether a card number is on file. mapToItems turns server
 * entries into such items, and Factory builds the model with its repository.
 */
package app.parking

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.tortafen.NaviKingApp
import com.tortafen.model.webdata.response.ParkingPaymentResponse
import com.tortafen.naviking.telemetrics.R
import com.tortafen.ui.info.UiOutstandingPaymentActivity
import com.tortafen.utility.CommonUtils
import app.loader.ParkingPaymentState

class OutstandingPaymentViewModel(
    application: Application,
    val dataRepo: ParkingPaymentState,
) : AndroidViewModel(application) {


    private val payments = MutableLiveData<List<OutstandingPaymentItem>?>()
    private val viewMode = MutableLiveData<UiOutstandingPaymentActivity.ContentState>()
    private val selectionHint = MutableLiveData<String>()
    private val toastMessage = MutableLiveData<String>()
    private val carLicense = MutableLiveData<String>()
    private val vehicleType = MutableLiveData<String>()
    private val authFailed = MutableLiveData<Boolean>()

    private var items: List<OutstandingPaymentItem>?

    val paymentsLive: MutableLiveData<List<OutstandingPaymentItem>?> get() = payments
    val modeLive: MutableLiveData<UiOutstandingPaymentActivity.ContentState> get() = viewMode
    val hintLive: MutableLiveData<String> get() = selectionHint
    val toastLive: MutableLiveData<String> get() = toastMessage
    val carLicenseLive: LiveData<String> get() = carLicense
    val vehicleTypeLive: LiveData<String> get() = vehicleType
    val authFailedLive: LiveData<Boolean> get() = authFailed

    init {
        selectionHint.value = getApplication<Application>().getString(
            R.string.outstanding_payment_hint_upper_limit,
        )
        vehicleType.value = dataRepo.paymentData.vehicleType.label
        carLicense.value = dataRepo.paymentData.carLicense
        // filterIsInstance drops any entry that is not an OutstandingPaymentItem, so payments only
        // holds that type.
        items = dataRepo.outstandingPaymentList.filterIsInstance<OutstandingPaymentItem>()
        payments.value = items
        viewMode.value = UiOutstandingPaymentActivity.ContentState.LIST
    }

    private fun loadString(id: Int): String {
        return getApplication<NaviKingApp>().getString(id)
    }

    /**
     * Returns the repository's answer, and when that answer is false it also sets authFailedLive
     * to true.
     */
    fun isDataAvailable(): Boolean =
        (dataRepo.isPaymentAvailable(getApplication<Application>()))
            .also { if (!it) authFailed.value = true }

    private fun hasCreditCard(): Boolean =
        dataRepo.creditCard
            ?.number
            ?.isNotEmpty() == true

    fun getPayAction(): ParkingPaymentViewModel.DisplayType =
        if (hasCreditCard()) ParkingPaymentViewModel.DisplayType.CARD_EXIST_THEN_PAY
        else ParkingPaymentViewModel.DisplayType.CARD_EMPTY_ADD_THEN_PAY

    fun getSelectedIds(): List<String> =
        items?.filter { it.isChecked }?.map { it.billingNumber }.orEmpty()

    /**
     * Prices are strings parsed with toInt, so a non-integer price throws. Checked prices "100"
     * and "250" give 350, and a null list gives 0.
     */
    fun getSelectedTotal(): Int =
        items?.filter { it.isChecked }?.sumOf { it.price.toInt() }?.toInt() ?: 0


    private fun countSelected(): Int =
        items?.count { it.isChecked } ?: 0

    private fun hasSelection(): Boolean =
        items?.any { it.isChecked } == true

    private fun withinLimit(): Boolean =
        countSelected() <= MAX_ITEMS

    /**
     * An empty selection is reported before the limit, so only one toast is shown. 10 checked
     * bills pass, and 11 fail with the second tip.
     */
    fun validateSelection(): Boolean = when {
        !hasSelection() -> {
            toastMessage.value = loadString(R.string.outstanding_toast_tip1)
            false
        }
        !withinLimit() -> {
            toastMessage.value = loadString(R.string.outstanding_toast_tip2)
            false
        }
        else -> true
    }

    fun selectAll(checked: Boolean) {
        // payments is set to the same list again so observers redraw every row, whereas selectItem
        // only refreshes the hint.
        items?.forEach { it.isChecked = checked }
        payments.value = items
        updateSelectionHint()
    }

    fun selectItem(index: Int, checked: Boolean) {
        // List.get throws for an index outside the list, and a null items list makes the call do
        // nothing.
        items?.get(index)?.isChecked = checked
        updateSelectionHint()
    }

    private fun updateSelectionHint() {
        val count = countSelected()
        selectionHint.value = "您已勾選${count}筆，單次交易上限10筆"
    }



    companion object {
        private const val MAX_ITEMS = 10

        /**
         * A null timestamp becomes 0, and the value is multiplied by 1000 before
         * CommonUtils.formatDateYmd formats it.
         */
        private fun formatDateTime(timestamp: Long?): String {
            return CommonUtils.formatDateYmd(
                (timestamp ?: 0L)
                    .times(1000)
            )
        }

        fun mapToItems(
            list: List<ParkingPaymentResponse.ParkingOutstandingPayment>?
        ): List<OutstandingPaymentItem>? {
            // A null list maps to null. expireDate fills paymentDate, amount becomes its string
            // form, and every new item starts unchecked.
            return list?.map {
                OutstandingPaymentItem(
                    billingNumber = it.billingNumber,
                    parkingDate = formatDateTime(it.parkingDate),
                    paymentDate = formatDateTime(it.expireDate),
                    price = it.amount.toString(),
                    checked = false
                )
            }
        }
    }

    class Factory(
        private val application: Application,
        private val dataRepo: ParkingPaymentState,
    ): ViewModelProvider.AndroidViewModelFactory(application) {
        /**
         * modelClass is ignored: this factory always returns an OutstandingPaymentViewModel, cast
         * unchecked to T.
         */
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            return OutstandingPaymentViewModel(application, dataRepo) as T
        }
    }
}
