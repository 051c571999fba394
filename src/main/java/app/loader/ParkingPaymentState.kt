package app.loader

import android.app.Application
import com.tortafen.model.payment.CarParkingPayment
import com.tortafen.model.webdata.response.GettingCreditCard
import com.tortafen.utility.SettingsHelper

/**
 * Holds the parking payment data, the saved credit card and the
 * outstanding payments.
 */
class ParkingPaymentState(
    val paymentData: CarParkingPayment,
    val creditCard: GettingCreditCard?,
    val outstandingPaymentList: ArrayList<*>,
) {
    /**
     * Same check as PaymentRepository.isPaymentAvailable.
     */
    fun isPaymentAvailable(application: Application): Boolean =
        SettingsHelper.isValidIdNumber(application)
}
