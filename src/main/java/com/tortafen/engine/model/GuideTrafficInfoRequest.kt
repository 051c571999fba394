/*
 * Carries an RG_TRAFFIC_INFO array with its size and route index, and compares arrays by content.
 */
package com.tortafen.engine.model

import androidx.annotation.Keep

import com.tortafen.engine.struct.RG_TRAFFIC_INFO

import java.util.Arrays

@Keep
data class GuideTrafficInfoRequest(
    val arraySize: Int,
    val trafficInfoArray: Array<RG_TRAFFIC_INFO>,
    val routeIdx: RouteIndex
) {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as GuideTrafficInfoRequest

        if (arraySize != other.arraySize) return false
        if (routeIdx != other.routeIdx) return false
        // The data-class default would compare array references, so two requests with equal
        // contents would otherwise be unequal.
        if (!Arrays.equals(trafficInfoArray, other.trafficInfoArray)) return false

        return true
    }

    override fun hashCode(): Int {
        var result = arraySize
        result = 31 * result + routeIdx.hashCode()
        // A content-based hash keeps hashCode consistent with equals.
        result = 31 * result + Arrays.hashCode(trafficInfoArray)
        return result
    }
}
