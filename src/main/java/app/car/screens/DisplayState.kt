package app.car.screens

/**
 * What the route screens show for the HOV lane: nothing, the offer to use it, or that it is avoided.
 */
enum class DisplayState {
    NORMAL,
    HOV_AVAILABLE,
    HOV_AVOIDANCE_ENABLED
}
