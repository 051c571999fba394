/*
 * Defines a storage contract for RouteStop records, which TripRepository uses. Subclasses provide
 * all loading and saving. processAll checks incoming stops one by one against the store, matching
 * on plan and user id, and then inserts or updates each.
 */
package app.plan.detail

import json.RouteStop

abstract class TripStopPipeline {
    companion object;

    abstract suspend fun loadLocal()
    abstract suspend fun loadRemote(): List<RouteStop>
    abstract suspend fun loadDetails(id: String): RouteStop?
    abstract suspend fun saveStop(stop: RouteStop)
    abstract suspend fun updateStop(stop: RouteStop)
    abstract suspend fun fetchStop(planId: String?, userId: String?): RouteStop?

    // Inserts unknown stops; known ones are updated with the stored plan id
    open suspend fun processAll(stops: List<RouteStop>) {
        for (stop in stops) {
            val details = fetchStop(stop.planId, stop.userId)
            if (details == null) {
                saveStop(stop)
            } else {
                // Copying in the stored plan id makes the update address the existing record
                // rather than the incoming id.
                val updated = stop.copy(planId = details.planId)
                updateStop(updated)
            }
        }
    }
}
