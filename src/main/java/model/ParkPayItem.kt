package model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import org.json.JSONObject

/** A ParkPay parking record's state: parked now, left and paid, or left with the fee unpaid. */
enum class ParkPayItemType(val title: String) {
    PARKING("停車中"), LEAVE("已離場"), UNPAID("未繳費")
}

/** One ParkPay parking record, as the web API lists it. */
@Parcelize
data class ParkPayItem(
    val id: String,
    val type: ParkPayItemType,
    val plate: String,
    val lot: String,
    val amount: Int,
    val enterTime: Long,
    val leaveTime: Long,
    val taxId: String?,
    val msg: String?
) : Parcelable {
    companion object {
        fun from(json: JSONObject) = ParkPayItem(
            json.getString("id"),
            ParkPayItemType.valueOf(json.getString("type")),
            json.optString("plate"),
            json.optString("lot"),
            json.optInt("amount"),
            json.optLong("enterTime"),
            json.optLong("leaveTime"),
            json.optString("taxId").ifEmpty { null },
            json.optString("msg").ifEmpty { null }
        )
    }
}

/** The records the list screen shows. */
@Parcelize
data class ParkPayListData(val items: List<ParkPayItem>) : Parcelable
