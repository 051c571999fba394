/*
 * Extension functions turn raw NDB_RESULT fields into typed values: the along-route mode becomes
 * an AlongRouteSearchResult, detour time becomes a Duration, and detour distance becomes a Meters
 * measurement.
 */
package com.tortafen.engine.struct

import androidx.annotation.Keep

import com.tortafen.enums.AlongRouteSearchResult
import com.tortafen.model.measurement.Measurement

import kotlin.time.Duration
import kotlin.time.DurationUnit
import kotlin.time.toDuration

@Keep
fun NDB_RESULT.asAlongRouteSearchResult(): AlongRouteSearchResult = run {
    AlongRouteSearchResult.parsing(
        mode = this.along_route_mode
    )
}

/**
 * 封裝後的 NDB_RESULT 偏離時間
 * @receiver NDB_RESULT
 * @return Duration
 */
@Keep
@JvmName("asDetourTimeDuration")
fun NDB_RESULT.asDetourTimeDuration(): Duration = run {
    // detour_time is read as a count of seconds, so 90 becomes a Duration of 1m30s.
    this.detour_time.toDuration(DurationUnit.SECONDS)
}

/**
 * 封裝後的 NDB_RESULT 偏離距離
 * @receiver NDB_RESULT
 * @return Meters 單位`公尺`
 */
@Keep
@JvmName("asDetourDistance")
fun NDB_RESULT.asDetourDistance(): Measurement.Dimension.Meters = run {
    // detour_dist is widened to Double and then taken as metres.
    Measurement.Dimension.Meters.of(this.detour_dist.toDouble())
}
