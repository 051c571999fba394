package id

import android.text.format.DateFormat
import model.ParkPayItem
import model.ParkPayItemType

/** A ParkPay record as its detail screen shows it. */
class ParkPayDetail(val item: ParkPayItem) {
    fun getVehicleId(): String = item.plate

    fun getAmount(): Int = item.amount

    fun getMsg(): String = item.msg ?: ""

    fun isUnpaid(): Boolean = item.type == ParkPayItemType.UNPAID

    /** The detail rows, title and value. */
    fun getRows(): List<Pair<String, String>> = listOf(
        "停車場" to item.lot,
        "車牌" to item.plate,
        "入場時間" to time(item.enterTime),
        "離場時間" to time(item.leaveTime),
        "狀態" to item.type.title,
        "金額" to "$${item.amount}"
    )

    private fun time(seconds: Long) = if (seconds > 0) DateFormat.format("yyyy/MM/dd HH:mm", seconds * 1000).toString() else ""
}
