/*
 * Picks, from a list of displayed routes, the first whose search method matches the option's. Both
 * methods are mapped from an engine index plus an avoid flag. RoutePicker offers the same lookup
 * as a plain call.
 */
package app.navi.core

import app.navi.guidance.RoutePlanMethodMapper
import app.navi.guidance.RoutePlanOption
import app.navi.route.RoutingDisplayInfo

/**
 * Returns null when the list is empty or when no entry maps to the target method.
 */
fun RoutePlanOption.findMatchingRoute(
    list: List<RoutingDisplayInfo>,
): RoutingDisplayInfo? {
    val targetMethod = RoutePlanMethodMapper.toSearchMethod(
        engineMethodIndex = routePlanMethod,
        shouldAvoid = isAvoidCost
    )

    return list.find {
        val optionMethod = RoutePlanMethodMapper.toSearchMethod(
            engineMethodIndex = it.engineIndex,
            shouldAvoid = it.shouldAvoid
        )
        optionMethod == targetMethod
    }
}

/** The call form RoutePlanFacade and VehicleSelectionState use for the extension above. */
object RoutePicker {
    fun findMatchingRoute(option: RoutePlanOption, list: List<RoutingDisplayInfo>): RoutingDisplayInfo? =
        option.findMatchingRoute(list)
}
