/*
 * Keeps one RoutePlan slot per route that NaviBridge reports and fills the slots with per-route
 * traffic (TMC) data. initRoutes sizes the array and cancels any running fetch. initRoutePlan then
 * builds each slot from guidance data, and startFetchTmc runs a main-thread coroutine that
 * requests traffic for each route on IO and merges the results into that route's plan. The
 * summary, estimate and routing setters write into existing slots and skip null ones. clear
 * cancels the job and drops the array. A single eagerly created instance is shared through the
 * companion.
 */
package com.tortafen.navi

import android.app.Application
import android.content.Context
import app.navi.guidance.TmcGuideInfo
import app.navi.ui.RoutePlan
import com.tortafen.model.RouteItem
import app.navi2.NaviBridge
import app.tmc.TmcRequestGate
import com.tortafen.engine.Engine
import com.tortafen.model.TargetPoint
import com.tortafen.model.tmc.TrafficInfo
import com.tortafen.naviking.telemetrics.R
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * 負責獲取沿途路況（TMC）
 */
class RoutePlanTmcManager private constructor() {

    /**
     * Set only by startFetching and reset by clear and initRoutes; the fetch job itself never
     * changes it.
     */
    private var fetching = false

    /**
     * Written only through setTmcUpdated and reset by initRoutes; clear leaves it as it is.
     */
    private var tmcUpdated = false
    private var job: Job? = null
    /**
     * Renames the generated getter so it does not clash on the JVM with the explicit getRoutePlans
     * function below.
     */
    @get:JvmName("getRoutePlansValue")
    var routePlans: Array<RoutePlan?>? = null
        private set

    fun startFetching() {
        fetching = true
    }


    fun setTmcUpdated(updated: Boolean) {
        tmcUpdated = updated
    }


    /**
     * Dropping the reference after cancelling means a later cancel has no effect on a job that has
     * already finished.
     */
    private fun cancelJob() {
        job?.cancel()
        job = null
    }


    private fun allRoutesHaveTmc(): Boolean {
        val plans = routePlans ?: return false
        // A null slot also counts as missing traffic, because the safe call yields null and
        // isNullOrEmpty is then true.
        return plans.isNotEmpty() && plans.all { !it?.getTrafficInfoList().isNullOrEmpty() }
    }


    private fun routeCount(): Int = NaviBridge.getRouteSize()


    /**
     * Switches to the given dispatcher, IO by default. It returns null when the request gate
     * refuses, and otherwise returns whatever requestTmcInfo returns.
     */
    internal suspend fun fetchTmcForRoutes(
        context: Context,
        dispatcher: CoroutineDispatcher = Dispatchers.IO,
        intArray: IntArray,
    ) = withContext(dispatcher) {
        if (TmcRequestGate.canRequest(context))
            CameraInfoThread.TmcRequestHelper.requestTmcInfo(context, intArray)
        else null
    }

    /**
     * Gives every plan the initiator's remaining minutes. For example, with initiator 1 at 25
     * minutes and three plans, each gets setEstimate(25, 1, flag), and the flag is true only at
     * index 1. An index past the end does nothing.
     */
    fun refreshRouteStatus(initiatorIndex: Int) {
        val plans = routePlans ?: return
        if (initiatorIndex < plans.size) {
            // A null initiator slot gives 0 minutes.
            val remainingMinutes = plans[initiatorIndex]?.durationMinutes ?: 0
            for (index in plans.indices) {
                val isInitiator = index == initiatorIndex
                plans[index]?.setEstimate(remainingMinutes, initiatorIndex, isInitiator)
            }
        }
    }

    fun clear() {
        cancelJob()
        fetching = false
        routePlans = null
    }


    fun initRoutes() {
        fetching = false
        tmcUpdated = false
        cancelJob()
        // The route count can be -1 (startFetchTmc tests for it); in that case the array is
        // coerced to size 0.
        routePlans = arrayOfNulls(routeCount().coerceAtLeast(0))
    }

    /**
     * Only null slots are built, so repeated calls never rebuild a plan. It does nothing before
     * initRoutes, and the index must be within the array.
     */
    fun initRoutePlan(context: Context, index: Int) {
        routePlans?.let { plans ->
            if (plans[index] == null) {
                // The title is the resource string followed by a 1-based number, so index 0 ends
                // in "1".
                val routeTitle =
                    context.getString(
                        R.string.plan_title_for_route_plan_widget
                    ) + (index + 1)
                plans[index] =
                    RoutePlan(routeTitle)
                val guideInfo =
                    NaviGuidance.buildGuidance(context, TargetPointUtil.getRouteState(), index)
                val rawRouteList = guideInfo.rawRouteList
                // The traffic zones come from the raw route list, while both the raw and storage
                // lists are copied into the plan.
                val trafficZones = DetourPredictHelper.toTrafficInfoList(rawRouteList)
                plans[index]?.setRouteLists(
                    ArrayList<Any>(rawRouteList),
                    ArrayList<Any>(guideInfo.storageRouteList), trafficZones
                )
            }
        }

    }

    /**
     * Synchronized so that two callers cannot interleave cancelling the old job and launching the
     * new one.
     */
    @Synchronized
    fun startFetchTmc(application: Application, onFetchTmcSuccess: (Int) -> Unit) {
        // Skips the fetch when the route count is -1 or when every slot already has traffic info.
        if (routeCount() != -1 && !allRoutesHaveTmc()) {
            val routeCount = routeCount()
            val routePlans = routePlans ?: return
            // Throws if the array was sized for a different route count than NaviBridge now
            // reports, for example when routes changed without calling initRoutes again.
            if (routePlans.size != routeCount) {
                throw IllegalArgumentException("Route Size is not match.")
            }
            cancelJob()
            // Main.immediate starts at once when already on the main thread; each fetch then moves
            // to IO, and plan updates and callbacks run back on main.
            job = CoroutineScope(Dispatchers.Main.immediate).launch {
                for (index in 0 until routeCount) {
                    // 每次循環開始檢查協程是否仍在運行
                    coroutineContext.ensureActive()
                    routePlans[index]?.let { routePlan ->
                        val routeList = ArrayList(routePlan.getViaPoints().filterIsInstance<RouteItem>())
                        val routeSections = routePlan.getGuidePoints().orEmpty().filterIsInstance<TmcGuideInfo>()
                        fetchTmcForRoutes(
                            application, intArray = routePlan.getTrafficInfoIds()
                        ).let { trafficInfo ->
                            coroutineContext.ensureActive()
                            if (ServiceInitializer.isResultOk(trafficInfo)) {
                                ServiceInitializer.launchInit(application)
                            }
                            // The plan is updated and the callback called only when the result has
                            // a roadSpeedMap; a null result or a missing map skips this route and
                            // the loop continues.
                            trafficInfo?.roadSpeedMap?.let {
                                val combineTraffic =
                                    NaviGuidance.combineTraffic(routeSections, routeList, trafficInfo)
                                val combine = NaviGuidance.TrafficCombiner.combine(
                                        routeList,
                                        routeSections
                                    )

                                // The section list gets the traffic-combined sections, and the via
                                // points are replaced by the merged list of route items and
                                // sections.
                                routePlan.setSectionList(combineTraffic)
                                routePlan.setViaPoints(ArrayList<Any>(combine))

                                onFetchTmcSuccess.invoke(index)
                            }
                        }
                    }
                }
            }
        }
    }

    fun getRoutePlans() = routePlans
    /**
     * Returns an empty list when there is no array or the index is past the end; otherwise it
     * returns the slot's sections that are TrafficInfo.
     */
    fun getRouteItems(index: Int): ArrayList<TrafficInfo> {
        if (routePlans == null)
            return ArrayList()
        if (index > (routePlans?.size ?: 0) - 1) {
            return ArrayList()
        }
        return routePlans?.get(index)?.getSectionList()?.filterIsInstance<TrafficInfo>()?.let { ArrayList(it) } ?: ArrayList()
    }

    fun isTmcUpdated(): Boolean {
        return tmcUpdated
    }

    fun isFetching(): Boolean {
        return fetching
    }

    //更新總資訊
    fun updateSummary(initiatorIndex: Int) {
        routePlans?.let { routePlans ->
            routePlans[initiatorIndex]?.let {
                val time = NaviBridge.getTotalTime(initiatorIndex)
                val dist = NaviBridge.getTotalDist(initiatorIndex)
                val totalFare = NaviBridge.getTotalFare(initiatorIndex)
                val summary =
                    NaviBridge.RouteGuide.getRouteSummary(initiatorIndex)
                it.setSummary(
                    time,
                    dist,
                    totalFare,
                    summary
                )

            }
        }
    }

    fun updateRouteInfo(
        index: Int,
        thisChildTrafficInfoList: Int,
        thisChildRemainingTime: Int,
        routingMethodName: String,
        targetPoint: TargetPoint?
    ) {
        // Forwards the values to setRouting on the slot; a null array or null slot makes this a
        // no-op.
        routePlans?.let {
            it[index]?.setRouting(
                thisChildTrafficInfoList,
                thisChildRemainingTime,
                routingMethodName,
                targetPoint
            )
        }
    }


    companion object {
        /**
         * Created at class load. init ignores the engine and returns this same instance.
         */
        private val instance = RoutePlanTmcManager()

        fun getInstance(): RoutePlanTmcManager = instance

        fun init(engine: Engine): RoutePlanTmcManager =
            getInstance()
    }
}
