package parking

import app.address.SyncItem
import com.tortafen.engine.struct.NDB_RESULT
import com.tortafen.model.NDB_RESULT_MIX
import com.tortafen.model.route.DestinationEstimate

/** One parking lot row: name, time and distance, free spaces, price and description. */
data class ParkingItem(
    val placeName: String,
    val minutesDistance: String,
    val spaces: String,
    val price: String,
    val description: String,
    val dbResult: NDB_RESULT?
) {
    val title: String get() = placeName
    val timeAndDistance: String get() = minutesDistance
    val stall: String get() = spaces
    val feeInfo: String get() = description
    val rate: String get() = price
    val ndbResult: NDB_RESULT? get() = dbResult
}

/** Parking lots found near a place, aligned by index across the three lists. */
data class ParkingSearchResult(
    val ndbResultList: List<NDB_RESULT>,
    val ukCodeList: List<SyncItem>,
    val ndbResultMixList: List<NDB_RESULT_MIX>
)

/** Lots with a route estimate, aligned by index. */
data class NdbRouteResult(
    val ndbResults: List<NDB_RESULT>,
    val destinationEstimate: List<DestinationEstimate>
)
