package app.trip

import android.app.Application
import app.trip.plan.PoiItem
import app.trip.plan.RecommendSelectedResult
import com.tortafen.core.data.repository.trip.SmartTrip
import com.tortafen.core.model.trip.TripOverview

/**
 * Trip lifecycle operations. The suspending calls complete when the operation has; isTripActive
 * and hasPermission answer directly.
 */
interface TripService {
    suspend fun initialize(application: Application)

    /**
     * Trip is identified by a string together with an int id.
     */
    suspend fun fetchTrip(name: String, day: Int): List<PoiItem>

    suspend fun clearCache(): RecommendSelectedResult?

    suspend fun saveOverview(overview: TripOverview, poiOrder: Int): RecommendSelectedResult?

    suspend fun startTrip(application: Application, smartTrip: SmartTrip)

    fun isTripActive(): Boolean

    suspend fun stopTrip(application: Application): SmartTrip?

    suspend fun loadOverview(result: RecommendSelectedResult)

    fun hasPermission(application: Application): Boolean
}
