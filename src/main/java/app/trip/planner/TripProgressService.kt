/*
 * Loads trip progress through the use case only when no trip is active and the permission check
 * passes; otherwise it returns null.
 */
package app.trip.planner

import android.app.Application
import app.trip.TripService
import app.trip.plan.RecommendResult
import com.tortafen.core.data.repository.trip.SmartTrip

/**
 * 負責對外提供 SmartTrip 遊程進度查詢。
 */
class TripProgressService(
    private val repository: TripService,
    private val useCase: TripProgressUseCase,
) {

    suspend fun fetchProgress(
        application: Application,
        tripId: Long
    ): RecommendResult? {
        val hasActiveTrip = repository.isTripActive()
        if (!hasActiveTrip) {
            // The startup flag is set whenever no trip is active, even if the permission check
            // then fails.
            SmartTrip.hasCheckSmartTripFromStartup = true
            val isLoggedIn = repository.hasPermission(application)
            if (!isLoggedIn) return null

            return useCase.loadTripProgress(application, tripId)
        }
        return null
    }
}
