package app.trip

import android.app.Application
import app.trip.plan.RecommendSelectedResult
import com.tortafen.core.data.repository.trip.SmartTrip

/**
 * Current trip state tied to an Application. isActive and getCurrent answer directly, and the rest
 * suspend until they complete.
 */
interface TripSession {
    suspend fun restore(application: Application?)

    fun isActive(application: Application?): Boolean

    suspend fun clear(): RecommendSelectedResult?

    suspend fun update(result: RecommendSelectedResult?)

    suspend fun begin(application: Application?)

    suspend fun resume(application: Application?, trip: SmartTrip?)

    fun getCurrent(application: Application?): SmartTrip?
}
