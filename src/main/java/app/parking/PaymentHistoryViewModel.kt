/*
 * Turns one ParkingPaymentHistory into display strings once, in init. The setters are private, so
 * the values cannot be changed from outside afterwards.
 */
package app.parking

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import app.parse.formatAmount
import com.tortafen.model.webdata.response.ParkingPaymentHistory
import com.tortafen.utility.CommonUtils

class PaymentHistoryViewModel(application: Application, data: ParkingPaymentHistory) : AndroidViewModel(application) {
    var ownerName = ""
        private set
    var ticketNumber = ""
        private set
    var entryTime = ""
        private set
    var location = ""
        private set
    var remark = ""
        private set
    var cardInfo = ""
        private set
    var price = ""
        private set
    var plateNumber = ""
        private set

    private var title = ""

    private fun buildCardInfo(history: ParkingPaymentHistory): String {
        // Appends the card number as is after a fixed prefix.
        return "信用卡...." + history.cardNumber
    }

    private fun formatPayTime(history: ParkingPaymentHistory): String {
        // Treats recordTime as seconds and scales it to milliseconds, so 3 becomes 3000. The Long
        // literal makes the multiplication run in Long.
        return CommonUtils.formatDateTime(history.recordTime * 1000L)
    }

    init {
        ownerName = data.formatAmount()
        ticketNumber = data.orderNumber
        entryTime = formatPayTime(data)
        location = data.billSource
        // A null payType leaves remark empty.
        remark = data.payType ?: ""
        cardInfo = buildCardInfo(data)
        price = data.vehicleNumber
        plateNumber = data.billingNumber
    }
}
