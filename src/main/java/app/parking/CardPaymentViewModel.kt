/*
 * Holds what the card payment screen shows for one parking notification, plus its busy, result and
 * loading flags. Title and price are read from the notification's title and body once, at
 * construction. formattedTime is the notification's epochTime passed through formatDuration, also
 * computed once. Each LiveData has a private mutable twin, so only this class can change it. init
 * marks loading true and clears the in-progress flag before any observer can attach.
 */
package app.parking

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.tortafen.model.payment.CarParkingPayment
import com.tortafen.model.webdata.response.GettingCreditCard
import com.tortafen.model.webdata.response.ParkingNotification
import app.extensions.formatDuration
import app.loader.AppDataLoader
import vehicle.VehicleType

/**
 * Backs the card payment screen: the notification's title, formatted time and price, plus card
 * busy state, payment result and loading state as LiveData.
 */
class CardPaymentViewModel(
    application: Application,
    private val repository: AppDataLoader,
    private val notification: ParkingNotification
) : AndroidViewModel(application) {

    /**
     * A plain field, not LiveData, so observers are not told when it changes; read it through
     * isPaymentInProgress() and clear it with resetPaymentState().
     */
    private var paymentInProgress = false

    private val mutableCards = MutableLiveData<Boolean>()
    private val mutablePaymentResult = MutableLiveData<Boolean>()
    private val mutableLoading = MutableLiveData<Boolean>()

    val cards: LiveData<Boolean> = mutableCards
    val paymentResult: LiveData<Boolean> = mutablePaymentResult
    val loading: LiveData<Boolean> = mutableLoading

    val title: String = notification.title
    val formattedTime = formatDuration(notification.epochTime)
    val price: String = notification.body
    val cardHolder: String = ""
    val cardNumber: String = ""
    val expiry: String = ""
    val cvv: String = ""
    val zipCode: String = ""
    val errorCode: Int = 0

    init {
        // setValue on MutableLiveData must run on the main thread, so this ViewModel has to be
        // constructed there.
        mutableLoading.value = true
        resetPaymentState()
    }

    /**
     * Chooses the screen layout from canPay(): pay with an existing card when it returns true,
     * otherwise add a card only.
     */
    val cardAction: ParkingPaymentViewModel.DisplayType
        get() = if (canPay()) {
            ParkingPaymentViewModel.DisplayType.CARD_EXIST_THEN_PAY
        } else {
            ParkingPaymentViewModel.DisplayType.CARD_EMPTY_ADD_ONLY
        }

    private fun canPay(): Boolean {
        return true
    }

    private fun resetPaymentState() {
        paymentInProgress = false
    }

    val savedCards: List<String>
        get() = listOf("")

    fun isAddCardRequired(): Boolean {
        return false
    }

    fun isPaymentInProgress(): Boolean {
        return paymentInProgress
    }

    fun buildCarParkingPayment(): CarParkingPayment {
        return CarParkingPayment("", "", "", VehicleType.CAR)
    }

    fun buildCreditCardRequest(): GettingCreditCard {
        return GettingCreditCard("")
    }
}
