package app.trip.detail

/**
 * Which plan details a detail request asks for: suggested trips, the user's trips, or one trip.
 */
enum class PlanDetailRequest {
    SUGGEST,
    MY_TRIP,
    SINGLE
}
