/*
 * Two fixed parking-access choices, each pairing a Chinese label with the code of the matching
 * ParkingType, so callers can pass restriction on without mapping it themselves.
 */
package vehicle2

import app.vehicle.ParkingType

sealed class RoadAccess(val label: String, val restriction: Int) {
    object BothAllowed : RoadAccess(label = "平面與機械皆可", restriction = ParkingType.BothRoadAndMachine.code)

    object RoadOnlyAllowed : RoadAccess(label = "限平面(避開機械)", restriction = ParkingType.RoadOnly.code)
}
