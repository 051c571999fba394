package navimodel

/** What the map screen opens first on start: the reservation list, the smart trip, or nothing. */
enum class StartupAction {
    RESERVATION,
    SMART_TRIP,
    NONE
}
