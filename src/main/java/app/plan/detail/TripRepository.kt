/*
 * Wraps the database's TripStopPipeline and converts its RouteStop records to PlanInfo on reads,
 * and back to requests on saves.
 */
package app.plan.detail

import app.trip.plan.PlanInfo
import com.tortafen.core.database.trip.TripDatabase
import model.toEditable
import model.toRouteRequest

class TripRepository(tripDatabase: TripDatabase) {

    private val pipeline: TripStopPipeline = tripDatabase.quaternaryDao

    suspend fun initialize() = pipeline.loadLocal()

    suspend fun findStop(id: String): PlanInfo? {
        val request = pipeline.loadDetails(id)
        return request?.let { r -> r.toEditable() }
    }

    /**
     * Stops whose conversion yields null are dropped, so the result can hold fewer items than
     * loadRemote returned.
     */
    suspend fun loadAllStops(): List<PlanInfo?> = pipeline.loadRemote().mapNotNull { stop ->
        stop.toEditable()
    }

    suspend fun saveStops(stops: List<PlanInfo?>) {
        // Null entries are removed before conversion.
        val requests = stops.filterNotNull().map { stop -> stop.toRouteRequest() }
        pipeline.processAll(requests)
    }
}

