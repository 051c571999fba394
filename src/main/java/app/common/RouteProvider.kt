package app.common

/** Which phone screen is in front, as the car session tracks it. */
enum class RouteProvider {
    IDLE,
    MAP_VIEW_ACTIVITY,
    AUTO_MAIN_ACTIVITY,
    ROUTE_ACTIVITY
}
