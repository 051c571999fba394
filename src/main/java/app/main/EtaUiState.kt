/*
 * Bundles remaining time, distance and arrival text, plus a raw distance and its kilometre flag.
 */
package app.main

import app.navi.ui.DurationInfo

data class EtaUiState(
    val remindTravelTime: DurationInfo,
    val remindDistance: String,
    val remindArrivedTime: String,
    val remindRawDistance: String,
    val isRemindRawDistanceKm: Boolean
)
