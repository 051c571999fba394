/*
 * Bundles what a route plan needs for one position: a position type, integer x and y, roadIdAndSe
 * and a name; autoSave defaults to false when omitted.
 */
package com.tortafen.engine.model.navi

internal data class RoutePlanArgument(
    val type: RoutePlanPositionType,
    val x: Int,
    val y: Int,
    val roadIdAndSe: Int,
    val name: String,
    val autoSave: Boolean = false
)
