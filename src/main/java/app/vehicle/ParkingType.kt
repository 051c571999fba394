/*
 * Maps integer parking codes to ParkingType; fromCode(5) returns BothRoadAndMachine.
 */
package app.vehicle

enum class ParkingType(val code: Int) {
    BothRoadAndMachine(0),
    RoadOnly(1);

    companion object ParkingTypeLookup {
        fun fromCode(code: Int): ParkingType =
            entries.find { it.code == code } ?: BothRoadAndMachine
    }
}
