/*
 * Defines the storage contract for PlanDetail records. Subclasses supply every load and save
 * operation. Only processAll has a body: it handles incoming stops one at a time, looking each up
 * by plan and user id.
 */
package app.plan.detail

import json.PlanDetail

abstract class TripCandidatePipeline {
    companion object;

    abstract suspend fun loadLocal()
    abstract suspend fun loadRemote(): List<PlanDetail>
    abstract suspend fun loadDetails(id: String): PlanDetail?
    abstract suspend fun saveStop(stop: PlanDetail)
    abstract suspend fun updateStop(stop: PlanDetail)
    abstract suspend fun fetchStop(planId: String?, userId: String?): PlanDetail?
    abstract suspend fun loadByName(category: String)

    // Inserts unknown stops; known ones are updated with the stored plan id
    open suspend fun processAll(stops: List<PlanDetail>) {
        for (stop in stops) {
            val details = fetchStop(stop.planId, stop.userId)
            if (details == null) {
                saveStop(stop)
            } else {
                // The stored record's plan id replaces the incoming one. The update therefore
                // targets the existing row, even when the incoming id differs or is null.
                val updated = stop.copy(planId = details.planId)
                updateStop(updated)
            }
        }
    }
}
