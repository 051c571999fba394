/*
 * Decides the HOV banner title from a list of HoverInfo and whether the banner shows for a display
 * state. Control windows are read from each controlTime text as "HH:mm" to "HH:mm".
 */
package app.main

import app.car.screens.DisplayState
import java.time.LocalTime
import java.time.ZoneId
import java.time.format.DateTimeFormatter
import traffic.hover.HoverInfo

private val timeFormatter = DateTimeFormatter.ofPattern("HH:mm")
private val taipeiZone: ZoneId = ZoneId.of("Asia/Taipei")
/**
 * Splits a range on a hyphen, en dash or em dash, with optional spaces around it. For example,
 * "07:00 – 09:00" gives two parts.
 */
private val rangeSeparator = Regex("\\s*[-–—]\\s*")
/**
 * Needs exactly two digits on each side, so "7:00" does not match and its window is dropped.
 */
private val clockTimePattern = Regex("""^(\d{2}):(\d{2})$""")

internal fun decideHovTitle(
    infoList: List<HoverInfo>,
    currentTime: LocalTime = LocalTime.now(taipeiZone)
): HovBannerTitleDecision {
    // A live controlling flag wins before any time parsing.
    if (infoList.any { it.isControlling }) {
        return HovBannerTitleDecision(type = HovControlType.CURRENT_CONTROL)
    }

    // Entries whose controlTime does not parse are skipped without an error.
    val schedules = infoList.mapNotNull(::parseControlWindow)
    if (schedules.any { it.statusAt(currentTime) == ControlState.CURRENT }) {
        return HovBannerTitleDecision(type = HovControlType.CURRENT_CONTROL)
    }

    // Takes the first upcoming window in list order, not the earliest start time.
    val nextStartTime = schedules
        .filter { it.statusAt(currentTime) == ControlState.UPCOMING }
        .map { it.startTime }
        .firstOrNull()
        ?.format(timeFormatter)
        ?.takeIf { it.isNotBlank() }

    return if (nextStartTime != null) {
        HovBannerTitleDecision(
            type = HovControlType.UPCOMING_CONTROL,
            upcomingControlStartTime = nextStartTime
        )
    } else {
        HovBannerTitleDecision(type = HovControlType.NO_CONTROL)
    }
}

internal fun isHovBannerVisible(
    displayState: DisplayState,
    titleDecision: HovBannerTitleDecision
): Boolean {
    // In NORMAL mode the banner is never shown. With avoidance enabled it is always shown.
    return when (displayState) {
        DisplayState.NORMAL -> false
        DisplayState.HOV_AVAILABLE -> titleDecision.type != HovControlType.NO_CONTROL
        DisplayState.HOV_AVOIDANCE_ENABLED -> true
    }
}

private fun parseControlWindow(info: HoverInfo): HovControlSchedule? {
    val parts = info.controlTime.split(rangeSeparator)
    val start = parts.getOrNull(0)?.let(::parseClockTime) ?: return null
    // Any parts after the second are ignored, and a missing end time drops the window.
    val end = parts.getOrNull(1)?.let(::parseClockTime) ?: return null
    return HovControlSchedule(startTime = start, endTime = end)
}

private fun parseClockTime(value: String): LocalTime? {
    val match = clockTimePattern.matchEntire(value.trim()) ?: return null
    val hour = match.groupValues.getOrNull(1)?.toIntOrNull() ?: return null
    val minute = match.groupValues.getOrNull(2)?.toIntOrNull() ?: return null
    // The regex only checks for digits, so a value such as "24:00" or "12:60" is rejected here.
    if (hour !in 0..23 || minute !in 0..59) {
        return null
    }
    return LocalTime.of(hour, minute)
}
