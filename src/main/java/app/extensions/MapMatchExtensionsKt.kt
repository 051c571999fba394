/*
 * Builds the current-position result from a map-match struct, using engine queries for the road
 * number, coordinates and address.
 */
package app.extensions

import app.navi.ui.CurrentPositionResult
import app.navi2.NaviBridge
import com.tortafen.engine.Engine
import com.tortafen.engine.struct.MAP_MATCH_RESULT_INFO
import com.tortafen.navi.NaviCommands
import com.tortafen.navi.PoiSearch

/**
 *  MAP_MATCH_RESULT_INFO to CurrentPositionResult
 * */
fun MAP_MATCH_RESULT_INFO.toRoadMatch(
    normalRoadName: String,
    engine: Engine,
    orgAddress: String? = null
): CurrentPositionResult {
    var targetX = x
    var targetY = y

    val carPos = NaviBridge.getCarPos()
    if (is_match != 1) {
        // Not matched to a road: use the car position and look up its road
        targetX = carPos.x.toDouble()
        targetY = carPos.y.toDouble()

        // The lookup result is written into the receiver itself, so the caller's struct leaves
        // with the new road id.
        kwt_roadId =
            NaviBridge.getRoadId(
                targetX.toInt(),
                targetY.toInt(), 50
            )
    }

    var freeWayName = NaviCommands.getRoadNumber()
    val targetLonLat = NaviBridge.Coordinates.toKwPosition(targetX.toInt(), targetY.toInt())

    // With no road id and a null or empty road number, the plain road name is used.
    if (kwt_roadId == 0 && (freeWayName == null || freeWayName.isEmpty()))
        freeWayName = normalRoadName

    // displayedText prefers orgAddress; roadName falls back only on null, so an empty road number
    // can remain when a road id exists.
    return CurrentPositionResult(
        wgs84Position = targetLonLat,
        roadAddress = PoiSearch.AddressFormatter.addressFromPosition(targetLonLat),
        displayedText = orgAddress ?: freeWayName,
        roadName = freeWayName ?: normalRoadName
    )
}
