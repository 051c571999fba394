/*
 * Classifies a time of day against a daily window as upcoming, current or ended, including windows
 * that cross midnight.
 */
package app.main

import java.time.LocalTime

internal data class HovControlSchedule(val startTime: LocalTime, val endTime: LocalTime) {
    fun statusAt(currentTime: LocalTime): ControlState {
        return when {
            startTime < endTime -> when {
                currentTime < startTime -> ControlState.UPCOMING
                currentTime < endTime -> ControlState.CURRENT
                else -> ControlState.ENDED
            }

            // The window wraps past midnight, e.g. 22:00–06:00: 23:00 and 05:00 are CURRENT, 12:00
            // is UPCOMING, and ENDED never occurs here.
            startTime > endTime -> when {
                currentTime < startTime && currentTime >= endTime -> ControlState.UPCOMING
                else -> ControlState.CURRENT
            }
            // startTime == endTime
            else -> if (currentTime == startTime) ControlState.CURRENT else ControlState.ENDED
        }
    }

}
