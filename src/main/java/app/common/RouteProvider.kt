package app.common

/**
 * Which kind of phone screen is current; the car session keeps it in its state.
 */
enum class RouteProvider {
    IDLE,
    MAP_VIEW_ACTIVITY,
    AUTO_MAIN_ACTIVITY,
    ROUTE_ACTIVITY,
    OTHER,
}
