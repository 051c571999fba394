/*
 * Maps the engine's route plan method to the app's route priority. The optimal method splits on
 * whether cost avoidance is asked for, and the object forwards to the extension function.
 */
package app.navi.guidance

import app.car.screen.RoutePriority
import com.tortafen.model.route.RoutePlanMethod

internal fun RoutePlanMethod.toSearchMethod(isAvoidCost: Boolean): RoutePriority =
    when (this) {
        // Only this branch reads isAvoidCost; every other method ignores it.
        RoutePlanMethod.RP_METHOD_OPTIMAL ->
            if (isAvoidCost) {
                RoutePriority.BEST_FIRST_WITH_AVOID_COST
            } else {
                RoutePriority.BEST_FIRST
            }
        RoutePlanMethod.RP_METHOD_SHORT -> RoutePriority.SHORTEST_FIRST
        RoutePlanMethod.RP_METHOD_1ST_HIGHWAY -> RoutePriority.HIGHWAY_1ST_FIRST
        RoutePlanMethod.RP_METHOD_3RD_HIGHWAY -> RoutePriority.HIGHWAY_3RD_FIRST
        RoutePlanMethod.RP_METHOD_NO_HIGHWAY -> RoutePriority.NO_HIGHWAY_FIRST
        RoutePlanMethod.RP_METHOD_EXPRESSWAY -> RoutePriority.EXPRESSWAY_FIRST
        // Highway maps to BEST_FIRST, the same result as optimal without cost avoidance.
        RoutePlanMethod.RP_METHOD_HIGHWAY -> RoutePriority.BEST_FIRST
    }

internal object RoutePlanMethodMapper {
    /**
     * Forwards both arguments unchanged to the extension function.
     */
    fun toSearchMethod(engineMethodIndex: RoutePlanMethod, shouldAvoid: Boolean): RoutePriority =
        engineMethodIndex.toSearchMethod(shouldAvoid)
}
