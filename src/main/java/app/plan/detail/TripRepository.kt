package app.plan.detail

import app.trip.plan.PlanInfo
import com.tortafen.core.database.trip.TripDatabase
import json.RouteStop
import model.toRouteRequest

class TripRepository(tripDatabase: TripDatabase) {

    /**
     * The quaternaryDao from the database is used as the stop pipeline.
     */
    private val pipeline: TripStopPipeline = tripDatabase.quaternaryDao

    suspend fun initialize() = pipeline.loadLocal()

    suspend fun findStop(id: String): PlanInfo? {
        val request = pipeline.loadDetails(id)
        return request?.let { r -> r.toEditable() }
    }

    /**
     * mapNotNull drops conversions that return null, so the list never holds null entries.
     */
    suspend fun loadAllStops(): List<PlanInfo?> = pipeline.loadRemote().mapNotNull { stop ->
        stop.toEditable()
    }

    suspend fun saveStops(stops: List<PlanInfo?>) {
        val requests = stops.filterNotNull().map { stop -> stop.toRouteRequest() }
        // Each request is inserted if fetchStop finds nothing, otherwise updated.
        pipeline.processAll(requests)
    }
}

/** A stored suggested plan back in its JSON shape; the lists are copied. */
private fun RouteStop.toEditable(): PlanInfo {
    val stop = this
    return PlanInfo().apply {
        host = stop.host
        name = stop.name
        planId = stop.planId
        username = stop.userName
        userId = stop.userId
        days = stop.daysOfPlan
        updateTime = stop.updateTime
        updateTimeUtc = stop.updateTimeUtc
        desc = stop.memoDescribe
        views = stop.views
        copies = stop.copies
        haveCp = stop.hasCp
        status = stop.status
        planShare = stop.localkingUrl
        userImage = stop.userImage
        tags = stop.tags?.let { ArrayList(it) }
        pois = ArrayList(stop.pois.orEmpty())
    }
}
