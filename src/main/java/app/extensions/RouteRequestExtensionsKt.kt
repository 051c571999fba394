/*
 * Maps the plan method and the negated isNotAvoidCost flag to a RoutePriority via
 * RoutePlanMethodMapper.
 */
package app.extensions

import app.car.screen.RoutePriority
import app.navi.guidance.RoutePlanMethodMapper
import app.navi.guidance.RoutePlanOption

fun RoutePlanOption.toRouteRequest(): RoutePriority =
    RoutePlanMethodMapper.toSearchMethod(routePlanMethod, !isNotAvoidCost())
