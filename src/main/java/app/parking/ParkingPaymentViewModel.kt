/*
 * Drives a card-entry and parking-payment screen whose layout, title and flow are fixed once from
 * the DisplayType that Factory passes in. The public card methods first check connectivity.
 * validateCardInput then checks the typed fields, posts an error for each field and hands the
 * values to dataRepo before the action for that method runs. Repository calls run in
 * viewModelScope and go through PaymentConfig.mapResponse, then publish to queryResult or
 * paymentResponse, with loading set around the work. setExpireDate must be called before
 * validation can pass.
 */
package app.parking

import android.app.Application
import android.view.View
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import app.account.billing.RawDataResponse
import app.json.JsonResponse
import app.loader.ParkingPaymentForm
import app.payment.PaymentConfig
import com.tortafen.NaviKingApp
import com.tortafen.model.webdata.response.ParkingBillQueryPaymentResponse
import com.tortafen.naviking.telemetrics.R
import com.tortafen.utility.AppUtils
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * displayType never changes after construction, and every visibility, label, title and input mode
 * below is computed from it once.
 */
class ParkingPaymentViewModel(
    application: Application,
    val dataRepo: ParkingPaymentForm,
    val displayType: DisplayType,
) : AndroidViewModel(application) {

    /**
     * These are the field values the screen edits; for CARD_EXIST_THEN_PAY, initCardHints fills
     * them with masked placeholders instead of card data.
     */
    val cardNumber = MutableLiveData<String>()
    val cvc = MutableLiveData<String>()
    val expireDate = MutableLiveData<String>()

    private val _statusChange = MutableLiveData<StatusChangeData>()
    val statusChange: LiveData<StatusChangeData> = _statusChange

    private val _cardNumberError = MutableLiveData<String?>()
    val cardNumberError: LiveData<String?> = _cardNumberError

    /**
     * Unlike cardNumberError, these two are exposed as mutable; validateCardInput writes them
     * through this. because its locals share the same names.
     */
    val expireDateError = MutableLiveData<String?>()

    val cvcError = MutableLiveData<String?>()

    private val _loading = MutableLiveData<Boolean>()
    val loading: LiveData<Boolean> = _loading

    private val _paymentResponse = MutableLiveData<ParkingBillQueryPaymentResponse>()
    val paymentResponse: LiveData<ParkingBillQueryPaymentResponse> = _paymentResponse

    private val _done = MutableLiveData<Boolean>()
    val done: LiveData<Boolean> = _done

    private val _queryResult = MutableLiveData<RawDataResponse>()
    val queryResult: LiveData<RawDataResponse> = _queryResult

    private val _message = MutableLiveData<String?>()
    val message: LiveData<String?> = _message

    /**
     * Only setExpireDate sets these; the expiry check fails while either is null, whatever the
     * expireDate text holds.
     */
    private var expireMonth: Int? = null
    private var expireYear: Int? = null

    private val _inputMode = MutableLiveData<Int>()
    val inputMode: LiveData<Int> = _inputMode

    private val _title = MutableLiveData<String>()
    val title: LiveData<String> = _title

    private val _networkError = MutableLiveData<Boolean>()
    val networkError: LiveData<Boolean> = _networkError

    @get:JvmName("getPaymentConfigValue")
    private val paymentConfig: PaymentConfig by lazy { PaymentConfig.getInstance(getApplication()) }

    /**
     * Both views are GONE only in CARD_EMPTY_ADD_ONLY and visible in the other three types.
     */
    val checkBoxVisibility =
        if (displayType != DisplayType.CARD_EMPTY_ADD_ONLY) View.VISIBLE else View.GONE
    val confirmVisibility =
        if (displayType != DisplayType.CARD_EMPTY_ADD_ONLY) View.VISIBLE else View.GONE
    val confirmText = when (displayType) {
        DisplayType.CARD_EMPTY_ADD_ONLY -> getLocalizedString(R.string.confirm_to_add)
        else -> getLocalizedString(R.string.confirm)
    }

    /**
     * This is set once at construction, and nothing here posts a new value to it.
     */
    val paymentTips: LiveData<String> = MutableLiveData(
        when (displayType) {
            DisplayType.CARD_EMPTY_ADD_THEN_PAY -> getLocalizedString(R.string.payment_below_tips1_will_remember_card_automatic)
            else -> getLocalizedString(R.string.payment_below_tips1)
        },
    )

    enum class DisplayType {
        CARD_EXIST_THEN_PAY,
        CARD_EMPTY_ADD_ONLY,
        CARD_EMPTY_ADD_THEN_PAY,
        CARD_CHANGE,
    }

    /**
     * value is the Int stored in inputMode: CARD_EMPTY_ADD_ONLY and CARD_CHANGE get ADD_ONLY (2),
     * and the two pay types get PRICE (1).
     */
    enum class InputMode(val value: Int) {
        PRICE(1),
        ADD_ONLY(2),
    }

    companion object

    /**
     * A factory is needed because the constructor takes more than Application; create ignores
     * modelClass and always builds this class, so the cast holds only when this class is
     * requested.
     */
    class Factory(
        private val application: Application,
        private val dataRepo: ParkingPaymentForm,
        private val displayType: DisplayType,
    ) : ViewModelProvider.NewInstanceFactory() {

        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            @Suppress("UNCHECKED_CAST")
            return ParkingPaymentViewModel(application, dataRepo, displayType) as T
        }
    }

    init {
        initCardHints()
        initTitle()
        // Inside with, this is the Boolean: CARD_EXIST_THEN_PAY gives StatusChangeData(1,
        // INVISIBLE, false), which locks editing, and every other type gives (2, VISIBLE, true).
        with(displayType == DisplayType.CARD_EXIST_THEN_PAY) {
            if (this) _statusChange.value = StatusChangeData(1, View.INVISIBLE, !this)
            else _statusChange.value = StatusChangeData(2, View.VISIBLE, !this)
        }

        _inputMode.value = when (displayType) {
            DisplayType.CARD_EMPTY_ADD_ONLY,
            DisplayType.CARD_CHANGE,
            -> InputMode.ADD_ONLY.value

            else -> InputMode.PRICE.value
        }
    }

    data class StatusChangeData(
        val inputType: Int,
        val checkBoxVisibility: Int,
        val isEditTextEnable: Boolean,
    )

    /**
     * Each repository result passes through the shared PaymentConfig mapper, and callers cast the
     * returned Any? to the type they expect.
     */
    private fun mapPaymentResponse(response: Any?): Any? = getPaymentConfig().mapResponse(response)

    private fun getPaymentConfig(): PaymentConfig = paymentConfig

    private fun getLocalizedString(resId: Int): String = getApplication<NaviKingApp>().getString(resId)

    /**
     * Runs action only when PaymentConfig reports a connection; otherwise it sets networkError,
     * which stays true until clearNetworkError is called.
     */
    private fun runIfConnected(action: () -> Unit) = if (getPaymentConfig().isConnected()) action() else _networkError.setValue(true)

    /**
     * The four entry points differ only in what follows valid input: add a card, update a card, or
     * set done.
     */
    fun addCard(creditCard: String, expireDate: String, cvc: String) = runIfConnected {
        validateAndAddCard(creditCard, expireDate, cvc)
    }

    fun loadBillForCard(creditCard: String, expireDate: String, cvc: String) = runIfConnected { 
        validateAndLoadBill(creditCard, expireDate, cvc)
    }

    fun confirmCard(creditCard: String, expireDate: String, cvc: String) = runIfConnected { 
        validateAndConfirm(creditCard, expireDate, cvc)
    }

    fun payWithCard(creditCard: String, expireDate: String, cvc: String) = runIfConnected { 
        validateCardForPayment(creditCard, expireDate, cvc)
    }

    fun clearNetworkError() { _networkError.value = false }

    /**
     * If the add result is null or not successful, this posts the fixed message, clears loading
     * and skips the bill query.
     */
    private fun addCardThenLoadBill() {
        viewModelScope.launch {
            _loading.value = true
            val addResult = mapPaymentResponse(dataRepo.addCreditCard(getApplication())) as RawDataResponse?
            if (addResult == null || !addResult.isSuccess) {
                _message.value = "新增失敗"
                _loading.value = false
                return@launch
            }

            // Wait 30 seconds before querying the bill
            delay(30_000)

            // The bill query runs only after a successful add and the full wait.
            val myResponse =
                mapPaymentResponse(dataRepo.queryParkingBill(getApplication())) as ParkingBillQueryPaymentResponse
            _paymentResponse.value = myResponse
            _loading.value = false
        }
    }

    /**
     * A card is already on file here, so no add step comes before the bill query.
     */
    private fun loadExistingCardBill() {
        viewModelScope.launch {
            _loading.value = true
            val queryBillResponse = dataRepo.queryParkingBill(getApplication())
            val myResponse = mapPaymentResponse(queryBillResponse) as ParkingBillQueryPaymentResponse
            _loading.value = false
            _paymentResponse.value = myResponse
        }
    }

    /**
     * Placeholders are set only for an existing card; other types leave the fields empty for
     * typing.
     */
    private fun initCardHints() {
        val maskedNumber = getMaskedCardNumber()

        if (displayType == DisplayType.CARD_EXIST_THEN_PAY) {
            cardNumber.value = maskedNumber
            cvc.value = "***"
            expireDate.value = "**/**"
        }
    }

    private fun initTitle() {
        _title.value = when (displayType) {
            DisplayType.CARD_EMPTY_ADD_THEN_PAY,
            DisplayType.CARD_EXIST_THEN_PAY,
            -> "繳停車費"
            DisplayType.CARD_EMPTY_ADD_ONLY,
            DisplayType.CARD_CHANGE,
            -> "信用卡資料"
        }
    }

    fun clearDone() {
        _done.value = false
    }

    /**
     * Falls back to an empty string when dataRepo.payment is null.
     */
    fun getCityName() = dataRepo.payment?.cityName ?: ""

    /**
     * Puts a dollar sign before dataRepo.sequence, so a sequence of 120 gives "$120".
     */
    fun getPriceText() = "$" + dataRepo.sequence

    /**
     * CARD_EXIST_THEN_PAY masks getCardId() and the other types mask getLastFourDigits(); for
     * example 1234 becomes "****1234", and a null source gives "".
     */
    fun getMaskedCardNumber() = if (displayType == DisplayType.CARD_EXIST_THEN_PAY) {
        dataRepo.getCardId()?.run { "****$this" }
    } else {
        dataRepo.getLastFourDigits()?.run { "****$this" }
    } ?: ""

    /**
     * This checks the network through AppUtils instead of PaymentConfig and reports a failure
     * through message, not networkError.
     */
    fun submitPayment() {
        when {
            !AppUtils.hasNetworkConnection(getApplication<NaviKingApp>()) -> {
                _message.value =
                    getLocalizedString(R.string.db_connectioin_mabye_socket_timeout_please_retry)
                return
            }
        }

        when (displayType) {
            DisplayType.CARD_EXIST_THEN_PAY -> loadExistingCardBill()

            else -> addCardThenLoadBill()
        }
    }

    /**
     * Stores the numbers that validation needs and shows them as month/short year; for example
     * month 7 shows "7/" followed by whatever toShortYear returns for year.
     */
    fun setExpireDate(month: Int, year: Int) {
        expireMonth = month
        expireYear = year
        expireMonth?.let { expireDate.value = "$it/${dataRepo.toShortYear(year)}" }
    }

    /**
     * Posts the mapped add result, which may be null, to queryResult for the screen to react to.
     */
    private fun validateAndAddCard(creditCard: String, expireDate: String, cvc: String) {
        validateCardInput(creditCard, expireDate, cvc) { success ->
            viewModelScope.launch {
                _loading.value = true
                val response =
                    mapPaymentResponse(dataRepo.addCreditCard(getApplication())) as RawDataResponse?
                _queryResult.value = response

                _loading.value = false
            }
        }
    }

    /**
     * Same flow as validateAndAddCard, except that it calls updateCreditCard.
     */
    private fun validateAndLoadBill(creditCard: String, expireDate: String, cvc: String) {
        validateCardInput(creditCard, expireDate, cvc) { success ->
            viewModelScope.launch {
                _loading.value = true
                val response =
                    mapPaymentResponse(dataRepo.updateCreditCard(getApplication())) as RawDataResponse?
                _queryResult.value = response

                _loading.value = false
            }
        }
    }

    private fun validateAndConfirm(creditCard: String, expireDate: String, cvc: String) {
        validateCardInput(creditCard, expireDate, cvc) { success ->
            _done.value = true
        }
    }

    /**
     * A stored card needs no field checks, so CARD_EXIST_THEN_PAY sets done right away.
     */
    private fun validateCardForPayment(creditCard: String, expireDate: String, cvc: String) {
        if (displayType == DisplayType.CARD_EXIST_THEN_PAY) {
            _done.value = true
        } else {
            validateCardInput(creditCard, expireDate, cvc) { success ->
                _done.value = true
            }
        }
    }

    // Shows the field errors, stores the input and calls back only when all fields are valid
    private fun validateCardInput(
        creditCard: String,
        expireDate: String,
        cvc: String,
        callback: (Boolean) -> Unit,
    ) {
        // Every check runs even after an earlier one fails, so all field errors appear together; a
        // valid field gets null, which clears its previous error.
        var allValid = true

        val cardNumberError = when {
            // Only a length of exactly 16 passes; for example, a 15- or 17-character entry fails.
            creditCard.isEmpty() || creditCard.length != 16 -> {
                allValid = false
                getLocalizedString(R.string.credit_card_add_error_hint)
            }
            else -> null
        }
        _cardNumberError.value = cardNumberError

        val expireDateError = when {
            // The expireDate text only has to be non-empty, because the month and year checked
            // here come from setExpireDate.
            expireDate.isEmpty() || expireMonth == null || expireYear == null -> {
                allValid = false
                getLocalizedString(R.string.credit_card_add_error_verify_date)
            }
            else -> null
        }
        this.expireDateError.value = expireDateError

        val cvcError = when {
            cvc.isEmpty() -> {
                allValid = false
                getLocalizedString(R.string.credit_card_add_error_verify_number)
            }
            else -> null
        }
        this.cvcError.value = cvcError

        // dataRepo receives the details before the result is known, including when validation
        // fails; the callback runs only on success and always gets true.
        dataRepo.setCardDetails(creditCard, expireYear, expireMonth, cvc)
        if (allValid) callback.invoke(allValid)
    }

}
