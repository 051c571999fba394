/*
 * Turns one parking bill payment response into display strings. The properties are computed once
 * at construction, in declaration order. The two get functions read the response again on each
 * call.
 */
package app.parking

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import com.tortafen.model.webdata.response.ParkingBillQueryPaymentResponse

class ParkingBillViewModel(application: Application, private val parkingBillData: ParkingBillQueryPaymentResponse.ParkingBillQueryPayment) : AndroidViewModel(application) {

    /**
     * Null fields become empty strings here and in the remark text.
     */
    val carNumber: String = parkingBillData.billSource.orEmpty()
    val parkingLocation: String = parkingBillData.payType.orEmpty()
    val totalAmountText: String = buildTotalAmountText()
    val remarkText: String = parkingBillData.vehicleLicense ?: ""
    val successListText: String = buildSuccessListText()


    /**
     * Yields text like A123 $100, where the first dollar sign is literal.
     */
    private fun formatSuccessItem(it: ParkingBillQueryPaymentResponse.ParkingBillQueryPaymentSuccessList): String =
        "${it.orderNumber} $${it.amount}"

    private fun buildSuccessListText(): String =
        parkingBillData.successPayList?.joinToString("\n") { formatSuccessItem(it) }.orEmpty()

    private fun buildTotalAmountText(): String {
        return "$" + sumSuccessAmount(this)
    }

    // 沒有繳費清單時回傳 "null"
    private fun sumSuccessAmount(viewModel: ParkingBillViewModel): String {
        // Amounts 100 and 50 give 150, so the total text reads $150.
        var sum = viewModel.parkingBillData.successPayList?.sumOf { it.amount }
        return sum.toString()
    }

    /**
     * A null list counts as 0 payments.
     */
    fun getSuccessCountText() = "繳費成功${parkingBillData.successPayList?.size?: 0}筆"

    fun getCardNumberText() = "信用卡***${parkingBillData.creditCardNumber}"
}
