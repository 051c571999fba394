/*
 * Implements Gps as one shared instance that forwards fixes, car positions and logging calls to
 * the native JNI bindings. Its only state of its own is the isActive countdown. Each non-null fix
 * resets it and increaseActive lowers it, while hasGpsSignal and isGpsNotActive read it.
 */
package com.tortafen.engine.gps

import android.location.Location

import androidx.annotation.Keep

import com.tortafen.engine.Engine
import com.tortafen.engine.KwEngineGpsJni
import com.tortafen.engine.KwEngineJni
import com.tortafen.engine.gps.Gps.Companion.GPS_NOT_ACTIVE
import com.tortafen.engine.gps.Gps.Companion.PROVIDER_FROM_GPS
import com.tortafen.model.gps.GpsLogEvent

@Keep
class GpsImpl private constructor(engine: Engine) : Gps {
    companion object {
        private const val DEFAULT_IS_ACTIVE_VALUE = 5
        private var instance: GpsImpl? = null
        @Keep
        fun build(engine: Engine): GpsImpl {
            if (instance == null) {
                instance = GpsImpl(engine)
            }
            return instance!!
        }
    }

    /**
     * Countdown set to 5 on each fix and lowered by increaseActive. It does not go below
     * GPS_NOT_ACTIVE.
     */
    private var isActive = GPS_NOT_ACTIVE

    /**
     * A null location is ignored and isActive is left unchanged. Otherwise the countdown is reset
     * first, so the native side always receives 5 as the active value. Speed, bearing and accuracy
     * are widened from Float to Double.
     */
    override fun GPS_Android_SetInfo(loc: Location?) {
        loc?.let { location ->
            setActiveToDefault()
            KwEngineJni.GPS_Android_SetInfo(
                PROVIDER_FROM_GPS,
                isActive,
                location.speed.toDouble(),
                location.bearing.toDouble(),
                location.longitude,
                location.latitude,
                location.accuracy.toDouble(),
                location.altitude
            )
        }
    }

    /**
     * Integer coordinates are widened to Double for the native call.
     */
    override fun SYS_SetCarPos(x: Int, y: Int) {
        KwEngineJni.SYS_SetCarPos(x.toDouble(), y.toDouble())
    }

    override fun SYS_SetCarPos_ForSearch(x: Int, y: Int) {
        KwEngineJni.SYS_SetCarPos_ForSearch(x.toDouble(), y.toDouble())
    }

    override fun clearIsActive() {
        isActive = GPS_NOT_ACTIVE
    }

    override fun hasGpsSignal(): Boolean {
        return isActive > GPS_NOT_ACTIVE
    }

    /**
     * Lowers the countdown by one and stops at GPS_NOT_ACTIVE. For example, after a fix, five
     * calls take it 5→0, and from then on hasGpsSignal returns false.
     */
    override fun increaseActive() {
        if (isActive > GPS_NOT_ACTIVE) {
            isActive--
        }
    }

    override fun isGpsNotActive(): Boolean {
        return isActive == GPS_NOT_ACTIVE
    }

    override fun isLogEventLogging(): Boolean {
        return KwEngineGpsJni.GPS_IsLogging()
    }

    override fun logEventEnd() {
        KwEngineGpsJni.GPS_LogEnd()
    }

    override fun logEventNow(eventCode: GpsLogEvent) {
        KwEngineGpsJni.GPS_LogEventNow(eventCode.value)
    }

    override fun logEventStart(folder: String, maxcount: Int) {
        KwEngineGpsJni.GPS_LogStart(folder, maxcount)
    }

    override fun setActiveToDefault() {
        isActive = DEFAULT_IS_ACTIVE_VALUE
    }

    /**
     * Only notifies the native side. The local countdown is not cleared, so hasGpsSignal can still
     * return true.
     */
    override fun setGpsNotActive() {
        KwEngineJni.GPS_Android_SetActive(GPS_NOT_ACTIVE)
    }
}
