/*
 * Immutable bundle of route-plan inputs; autoSave defaults to false when omitted.
 */
package app.navi.route

import app.navi.guidance.RppType

data class RoutePlanArgument(
    val type: RppType,
    val x: Int,
    val y: Int,
    val roadIdAndSe: Int,
    val name: String,
    val autoSave: Boolean = false
)
