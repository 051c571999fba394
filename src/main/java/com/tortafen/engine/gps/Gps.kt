/*
 * Declares the GPS contract: pass Android location fixes into the native engine, track a
 * signal-freshness counter, control GPS event logging, and set the car position. The constants
 * give the provider flags, the inactive value, the default log count used by logEventStart and a
 * minimum accuracy.
 */
package com.tortafen.engine.gps

import android.location.Location

import androidx.annotation.Keep

import com.tortafen.model.gps.GpsLogEvent

@Keep
interface Gps {
    companion object {
        @Keep
        const val PROVIDER_NOT_FROM_GPS = 0

        @Keep
        const val PROVIDER_FROM_GPS = 1

        @Keep
        const val GPS_NOT_ACTIVE = 0

        @Keep
        const val DEFAULT_GPS_LOG_MAX_COUNT = 5

        @Keep
        const val GPS_MIN_ACCURACY = 30
    }

    fun GPS_Android_SetInfo(loc: Location?)

    fun increaseActive()

    fun setActiveToDefault()

    fun clearIsActive()

    fun setGpsNotActive()

    fun hasGpsSignal(): Boolean

    fun isGpsNotActive(): Boolean

    fun isLogEventLogging(): Boolean

    fun logEventEnd()

    fun logEventNow(eventCode: GpsLogEvent)

    fun logEventStart(
        folder: String,
        maxcount: Int = DEFAULT_GPS_LOG_MAX_COUNT
    )

    fun SYS_SetCarPos(x: Int, y: Int)

    fun SYS_SetCarPos_ForSearch(x: Int, y: Int)
}
