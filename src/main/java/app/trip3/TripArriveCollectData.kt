package app.trip3

/**
 * Collected data about estimated arrival time information.
 * @property estimatedArrivalCostTimeMin  How long the driver should keep move (in min)
 * @property estimateArrivalDistance How far the driver should move before arriving the goal
 * @property firebaseUserEncodeId Firebase User encoded ID
 */
data class TripArriveCollectData(
    val estimatedArrivalCostTimeMin: Long,
    val estimateArrivalDistance: Long,
    val firebaseUserEncodeId: String?
) {
}
