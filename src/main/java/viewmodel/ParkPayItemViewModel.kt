package viewmodel

import android.app.Application
import android.text.format.DateFormat
import androidx.lifecycle.AndroidViewModel
import model.ParkPayItem
import model.ParkPayItemType

/** The texts of one ParkPay record row. */
class ParkPayItemViewModel(application: Application, val item: ParkPayItem) : AndroidViewModel(application) {
    val title: String get() = item.lot
    val state: String get() = item.type.title
    val plate: String get() = item.plate
    val time: String
        get() = listOf(item.enterTime, item.leaveTime).filter { it > 0 }
            .joinToString(" - ") { DateFormat.format("yyyy/MM/dd HH:mm", it * 1000).toString() }
    val amount: String get() = if (item.type == ParkPayItemType.PARKING) "" else "$${item.amount}"

    /** The row's button: a tax id while parked, paying when the fee is unpaid, none once paid. */
    val actionText: String?
        get() = when (item.type) {
            ParkPayItemType.PARKING -> "統一編號"
            ParkPayItemType.UNPAID -> "立即繳費"
            ParkPayItemType.LEAVE -> null
        }
}
