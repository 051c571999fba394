/*
 * Builds a selected-route entry by picking the point at the given index from a recommend result.
 * It pairs that point with the active and enabled flags and with the result itself.
 */
package app.trip2;

import app.trip.plan.PoiItem;
import app.trip.plan.RecommendResult;
import app.trip.plan.RecommendSelectedResult;

public abstract class RouteEntryKt {
    public static final RecommendSelectedResult createRouteEntry(RecommendResult res, int index, boolean active, boolean enabled) {
        return buildRouteEntry(res, index, active, enabled);
    }

    private static final RecommendSelectedResult buildRouteEntry(RecommendResult result, int index, boolean active, boolean enabled) {
        // List.get throws when the index is out of range, so callers must pass a valid index.
        PoiItem poi = result.getList().get(index);
        return new RecommendSelectedResult(active, enabled, poi, result);
    }
}
