/*
 * Implements the trip service on top of a TripSession, which holds the live trip state, and a
 * TripHistoryDao, which looks up saved plans by name. fetchTrip turns a stored plan and day index
 * into POI items, and saveOverview builds on it to wrap a single POI in a RecommendSelectedResult.
 * initialize resets the static startup flag on SmartTrip before it restores and begins the
 * session, and isTripActive reads only that flag.
 */
package com.tortafen.core.data.repository.trip

import android.app.Application
import com.tortafen.core.model.trip.TripOverview
import app.trip.TripHistoryDao
import app.trip.TripService
import app.trip.TripSession
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import app.trip.plan.toPlanEditData
import app.trip.plan.PoiItem
import app.trip.plan.RecommendResultFactory
import app.trip.plan.RecommendSelectedResult

class SmartTripRepositoryImpl(
    private val localRepository: TripHistoryDao,
    private val settingDataSource: TripSession,
    private val ioDispatcher: CoroutineDispatcher = Dispatchers.IO,
) : TripService {

    override suspend fun initialize(application: Application) {
        // isTripActive returns this same static flag, so it reports false straight after
        // initialize.
        SmartTrip.hasCheckSmartTripFromStartup = false
        settingDataSource.restore(application)
        settingDataSource.begin(application)
    }

    override suspend fun fetchTrip(name: String, day: Int): List<PoiItem> {
        val planInfo = localRepository.findByName(name)
        // The elvis operator covers every null along the way: an unknown name, a null from
        // toPlanEditData or a null from getDay each give an empty list.
        return planInfo?.let {
            val editData = it.toPlanEditData()
            val dayPlanItems = editData?.getDay(day)
            dayPlanItems
        } ?: listOf()
    }

    override suspend fun clearCache() = settingDataSource.clear()

    override suspend fun saveOverview(
        overview: TripOverview,
        poiOrder: Int,
    ): RecommendSelectedResult? {
        val dayPlan = fetchTrip(overview.planId, overview.dayIndex)
        // getOrNull turns an out-of-range order into null rather than an exception, e.g. poiOrder
        // 3 on a three-item day.
        val poi = dayPlan.getOrNull(poiOrder)

        return if (poi == null) {
            null
        } else {
            val recommendResult = RecommendResultFactory.createRecommendResult(
                overview.planId,
                overview.dayIndex,
                overview.totalDayCount,
                0,
                listOf(poi),
            )
            RecommendSelectedResult(
                enable = false,
                needShare = false,
                poi = poi,
                recommendResult = recommendResult,
            )
        }
    }

    override suspend fun startTrip(application: Application, smartTrip: SmartTrip) {
        settingDataSource.resume(application, smartTrip)
    }

    /**
     * Does not query the session.
     */
    override fun isTripActive(): Boolean = SmartTrip.hasCheckSmartTripFromStartup

    /**
     * Hands back whatever the session reports as current, which may be null.
     */
    override suspend fun stopTrip(application: Application): SmartTrip? {
        return settingDataSource.getCurrent(application)
    }

    override suspend fun loadOverview(result: RecommendSelectedResult) {
        settingDataSource.update(result)
    }

    override fun hasPermission(application: Application): Boolean {
        return settingDataSource.isActive(application)
    }
}
