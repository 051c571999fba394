/*
 * Defines seven fixed route-plan options, each pairing a label, a plan method, a boolean set only
 * for the toll-avoiding option, and on and off icons, then groups them into three preset lists
 * reached through a singleton. The lists share the same option objects, so a caller picks the list
 * that fits its context and reads entries without building anything.
 */
package app.car.screen;

import com.tortafen.model.route.RoutePlanMethod;
import com.tortafen.naviking.telemetrics.R;

import app.navi.route.RoutingDisplayInfo;

import java.util.List;

import kotlin.collections.CollectionsKt;

public final class RoutingOptions {

    public static final RoutingOptions INSTANCE = new RoutingOptions();

    /**
     * BEST and AVOID_COST share RP_METHOD_OPTIMAL and differ in the boolean, label and icons, so
     * the plan method alone does not identify an option.
     */
    private static final RoutingDisplayInfo BEST = new RoutingDisplayInfo(R.string.routing_best, RoutePlanMethod.RP_METHOD_OPTIMAL, false, R.drawable.carplay_icon_route_best_on, R.drawable.carplay_icon_route_best_off);

    private static final RoutingDisplayInfo SHORTEST = new RoutingDisplayInfo(R.string.routing_short, RoutePlanMethod.RP_METHOD_SHORT, false, R.drawable.carplay_icon_route_short_on, R.drawable.carplay_icon_route_short_off);

    private static final RoutingDisplayInfo HIGHWAY_1ST = new RoutingDisplayInfo(R.string.routing_highway_one_first, RoutePlanMethod.RP_METHOD_1ST_HIGHWAY, false, R.drawable.carplay_icon_route_highway_1_on, R.drawable.carplay_icon_route_highway_1_off);

    private static final RoutingDisplayInfo HIGHWAY_3RD = new RoutingDisplayInfo(R.string.routing_highway_three_first, RoutePlanMethod.RP_METHOD_3RD_HIGHWAY, false, R.drawable.carplay_icon_route_highway_3_on, R.drawable.carplay_icon_route_highway_3_off);

    private static final RoutingDisplayInfo NO_HIGHWAY = new RoutingDisplayInfo(R.string.routing_avoid_highway, RoutePlanMethod.RP_METHOD_NO_HIGHWAY, false, R.drawable.carplay_icon_route_nohighway_on, R.drawable.carplay_icon_route_nohighway_off);

    // Optimal route that avoids toll roads
    private static final RoutingDisplayInfo AVOID_COST = new RoutingDisplayInfo(R.string.routing_avoid_cost_road, RoutePlanMethod.RP_METHOD_OPTIMAL, true, R.drawable.carplay_icon_route_free_on, R.drawable.carplay_icon_route_free_off);

    private static final RoutingDisplayInfo EXPRESSWAY = new RoutingDisplayInfo(R.string.routing_expressway_first, RoutePlanMethod.RP_METHOD_EXPRESSWAY, false, R.drawable.carplay_icon_route_fastlane_on, R.drawable.carplay_icon_route_fastlane_off);

    /**
     * Six of the seven options in this order; EXPRESSWAY is left out and appears only in
     * EXPRESSWAY_OPTIONS.
     */
    private static final List<RoutingDisplayInfo> ALL_OPTIONS = CollectionsKt.listOf(new RoutingDisplayInfo[]{BEST, SHORTEST, HIGHWAY_1ST, HIGHWAY_3RD, NO_HIGHWAY, AVOID_COST});

    private static final List<RoutingDisplayInfo> BASIC_OPTIONS = CollectionsKt.listOf(new RoutingDisplayInfo[]{BEST, SHORTEST});

    /**
     * Adds EXPRESSWAY after the two BASIC_OPTIONS entries, so positions 0 and 1 hold the same
     * options in both lists.
     */
    private static final List<RoutingDisplayInfo> EXPRESSWAY_OPTIONS = CollectionsKt.listOf(new RoutingDisplayInfo[]{BEST, SHORTEST, EXPRESSWAY});

    public static final int STABLE = 8;

    /**
     * The private constructor keeps INSTANCE the only instance; every getter returns a static
     * list, so the singleton holds no state of its own.
     */
    private RoutingOptions() {
    }

    public final List<RoutingDisplayInfo> getExpresswayOptions() {
        return EXPRESSWAY_OPTIONS;
    }

    public final List<RoutingDisplayInfo> getAllOptions() {
        return ALL_OPTIONS;
    }

    public final List<RoutingDisplayInfo> getBasicOptions() {
        return BASIC_OPTIONS;
    }
}
