/*
 * Holds one process-wide route plan: start, via and destination points, avoidance types,
 * readiness, guidance and HOV settings. The single instance is built in the companion object and
 * reached through getInstance. pushDestination moves the current destination into the via slot,
 * and getRouteStatus reads only the destination and via fields. reset returns every field to its
 * starting value and also resets the AvoidanceApi.
 */
package com.tortafen.navi

import app.navi.guidance.HovConfig
import com.tortafen.model.TargetPoint
import com.tortafen.model.navi.AvoidanceType
import config.EngineFlags

class RouteInfo private constructor() {
    var startPoint: TargetPoint? = null
    var viaPoint: TargetPoint? = null
    var destPoint: TargetPoint? = null
        /**
         * Writes go only through setDestination, pushDestination and reset, which keep destFlag in
         * step with the point.
         */
        private set
    private var destFlag = false

    /**
     * The starting value depends on the engine flag; resetReadyFlag restores the same value.
     */
    var isReady: Boolean = EngineFlags.isRustEngine()

    /** Set while the route is being guided (NaviEngineBridge.setActive); reset clears it. */
    var isGuidanceActive = false

    /** HOV guidance chosen for this route; calculateRoute uses it only when enabled. */
    var hovConfig: HovConfig = HovConfig.getDefault()
    val isDestFlag: Boolean
        get() = destFlag

    companion object {
        private val instance = RouteInfo()

        fun getInstance(): RouteInfo = instance

        /**
         * Returns false if either side is null, even when both are, and compares only citusX and
         * citusY, ignoring name and road id.
         */
        fun isSameLocation(a: TargetPoint?, b: TargetPoint?): Boolean {
            return if (a == null || b == null) false
            else a.citusX == b.citusX && a.citusY == b.citusY
        }
    }

    private val avoidances = mutableListOf<AvoidanceType>()
    fun addAvoidance(avoidance: AvoidanceType) {
        // Duplicates are kept; nothing checks whether a type is already in the list.
        avoidances.add(avoidance)
    }

    // RouteInfo內部狀態重置
    fun reset() {
        startPoint = null
        viaPoint = null
        destPoint = null
        destFlag = false
        isGuidanceActive = false
        resetReadyFlag()
        clearAvoidances()
    }

    // 迴避類型 API 重置
    fun clearAvoidances() {
        avoidances.clear()
        // This also resets the AvoidanceApi, creating it first if none exists yet.
        AvoidanceApi.getInstance().reset()
    }

    fun resetReadyFlag() {
        isReady = EngineFlags.isRustEngine()
    }
    fun clearViaPoint() {
        viaPoint = null
    }
    fun setDestination(point: TargetPoint?, flag: Boolean = false) {
        destPoint = point
        destFlag = flag
    }
    /**
     * Returns a copy, so callers cannot change the internal list.
     */
    fun getAvoidances(): List<AvoidanceType> = avoidances.toList()

    fun hasDestination(): Boolean {
        return destPoint != null
    }

    enum class RouteStatus {
        EMPTY,
        DEST_ONLY,
        FULL
    }

    fun getRouteStatus(): RouteStatus {
        return when {
            // A destination with no via gives DEST_ONLY, both give FULL, and a missing destination
            // gives EMPTY even if a via point is set.
            destPoint != null && viaPoint == null -> RouteStatus.DEST_ONLY
            destPoint != null -> RouteStatus.FULL
            else -> RouteStatus.EMPTY
        }
    }
    fun pushDestination(point: TargetPoint?, flag: Boolean = false) {
        // For a destination A, pushing B leaves via A and destination B; any earlier via point is
        // dropped, and if there was no destination the via slot becomes null.
        viaPoint = destPoint
        destPoint = point
        destFlag = flag
    }

}
