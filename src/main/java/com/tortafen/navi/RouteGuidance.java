/*
 * Builds the list of upcoming highway guide entries near the current position and attaches
 * aggregated RoadInfo to them, keeping caches in static fields between calls. getRouteGuides
 * reloads every highway item with buildRouteItems only when its index argument grows. It then
 * walks back from the current highway index with collectGuides and may pull out a single entry
 * with pollPendingItem. Finally it either copies cached RoadInfo onto the entries by index or
 * recomputes them with rebuildGuides. reset forces the recompute on the next call.
 */
package com.tortafen.navi;

import app.navi2.NaviBridge;

import com.tortafen.engine.struct.RG_GUIDE_INFO;
import com.tortafen.engine.struct.RG_HIWAY_INFO;
import com.tortafen.engine.struct.ROUTE_ITEM;
import com.tortafen.model.RoadInfo;
import com.tortafen.model.RouteItem;

import java.util.ArrayList;

public abstract class RouteGuidance {

    /**
     * -999 marks an unknown remaining distance; buildRouteItems resets it, both builders fill it
     * from NaviController, and the stop rule in collectGuides and pollPendingItem act only once it
     * is known.
     */
    private static int remainingMeters = -999;
    private static HighwayRouteInfo pendingItem;

    /**
     * Largest index argument seen; the first call (at -1) or any larger argument reloads
     * cachedRoute, while equal or smaller ones reuse it.
     */
    private static int cachedFrom = -1;
    private static ArrayList cachedRoute;
    /**
     * RoadInfo from the last rebuildGuides, in the same order as its guides, copied by index while
     * the part stays the same.
     */
    private static ArrayList<RoadInfo> cachedGuides;
    /**
     * Part index of the previous call; -1, set initially and by reset, always sends reuseOrRebuild
     * to the rebuild branch.
     */
    private static int cachedPartIdx = -1;


    public static void reset() {
        cachedPartIdx = -1;
    }

    /**
     * Walks backward from fromIdx toward 0, refreshing each item's dist_from_start from the engine
     * and stopping at the first item whose group_count differs from the first visited one; e.g.
     * group counts 2, 2, 3 at indices 5, 4, 3 with fromIdx 5 keep items 5 and 4.
     */
    private static ArrayList collectGuides(ArrayList route, int
            fromIdx, RG_GUIDE_INFO guideInfo) {
        ArrayList result = new ArrayList();
        remainingMeters = (int) (NaviController.getRemainingMeters(guideInfo.targIdx));

        if (route == null || route.isEmpty()) {
            return result;
        } else {
            int pastDist = NaviBridge.RouteGuide.getPastDist();
            int currentGroupCount = -1;

            for (int i = fromIdx; i >= 0; --i) {
                HighwayRouteInfo item = (HighwayRouteInfo) route.get(i);
                ROUTE_ITEM routeItem = item.getRouteItem();
                routeItem.dist_from_start = NaviBridge.HiwayInfo
                        .getHiwayInfoDistance(routeItem.idx);

                if (currentGroupCount == -1) {
                    currentGroupCount = routeItem.group_count;
                }

                if (routeItem.group_count != currentGroupCount) {
                    break;
                }

                // Once exactly one item is kept, the walk also ends when the guide code is 7 and
                // the remaining distance is shorter than this item's distance minus the distance
                // already travelled.
                if (remainingMeters != -999 && remainingMeters < routeItem.dist_from_start
                        - pastDist && result.size() == 1 && guideInfo.snd_info_code == 7) {
                    break;
                }

                result.add(item);
            }

            return result;
        }
    }

    public static ArrayList getRouteGuides(int fromIdx) {
        // Initialize route cache if needed
        if (cachedFrom == -1 || cachedFrom < fromIdx) {
            cachedFrom = fromIdx;
            cachedRoute = buildRouteItems();
            pendingItem = null;
        }

        int currentPartIdx = NaviBridge.getCurrentPart();
        int currentHiwayIdx = NaviBridge.HiwayInfo.getCurrentHiwayInfoIdx();

        // Collect guides for current segment
        RG_GUIDE_INFO currentGuideInfo = new RG_GUIDE_INFO();
        NaviBridge.getGuideInfo(currentPartIdx, currentGuideInfo, false, true);
        // The walk starts at the engine's current highway index; fromIdx only decides whether the
        // route cache is reloaded.
        ArrayList result = collectGuides(cachedRoute, currentHiwayIdx, currentGuideInfo);

        // This may remove the only entry from result, so an empty list can reach reuseOrRebuild.
        pendingItem = pollPendingItem(result, currentGuideInfo);
        return reuseOrRebuild(result, currentPartIdx, currentHiwayIdx);
    }

    /**
     * Sums total distance, segment distance and time over the items, then takes name, ordinal,
     * congestion code and average speed from the last item.
     */
    private static RoadInfo buildGuide(RouteItem last, ArrayList
            items) {
        double totalDistance = 0.0D;
        double segmentDistance = 0.0D;
        double timeSpent = 0.0D;

        for (Object element : items) {
            RouteItem item = (RouteItem) element;
            totalDistance += item.getTotalDistance();
            segmentDistance += item.getSegmentDistance();
            timeSpent += item.getTimeSpent();
        }

        double averageSpeed = -1.0D;
        float roadPercent = (float) (segmentDistance / totalDistance);

        // A speed is only given when enough of the distance has segment data
        if (roadPercent >= 0.7F) {
            averageSpeed = (float) (segmentDistance / 1000.0D / timeSpent);
        }

        return new RoadInfo(last.getNextRoadName().toString(), last.getOrdinal(),
        averageSpeed, last.getCongestionCode(), last.getAverageSpeed());
    }

    private static ArrayList buildRouteItems() {
        ArrayList routeItems = new ArrayList();
        RG_GUIDE_INFO guideInfo = new RG_GUIDE_INFO();
        remainingMeters = -999;
        if (NaviBridge.isGuideAble()) {
            NaviBridge.getGuideInfo(NaviBridge.getCurrentPart(), guideInfo, false, true);
            remainingMeters = (int) (NaviController.getRemainingMeters(guideInfo.targIdx));
        }

        int pastDist = NaviBridge.RouteGuide.getPastDist();
        int itemCount = NaviBridge.HiwayInfo.getHiwayInfoNum();

        for (int i = 0; i < itemCount; ++i) {
            RG_HIWAY_INFO hiwayInfo = new RG_HIWAY_INFO();
            NaviBridge.HiwayInfo.getHiwayInfo(i, hiwayInfo);
            ROUTE_ITEM routeItem = new ROUTE_ITEM();
            // This value includes the distance already travelled; collectGuides later overwrites
            // it with the engine's highway distance.
            routeItem.dist_from_start = hiwayInfo.getDistFromStart() + pastDist;
            routeItem.next_road_name = hiwayInfo.getSzText();
            routeItem.part_idx = hiwayInfo.getPartIdx();
            routeItem.idx = i;
            routeItem.group_count = hiwayInfo.getGroup_count();

            // Get road ID from guide info
            RG_GUIDE_INFO roadInfo = new RG_GUIDE_INFO();
            if (NaviBridge.getGuideInfo(hiwayInfo.getPartIdx(), roadInfo, false, true)) {
                routeItem.road_id = roadInfo.kwt_RoadId;
            }

            boolean isGuideNow = roadInfo.targIdx == hiwayInfo.getPartIdx();
            int kind = hiwayInfo.getKind();
            int dir = roadInfo.snd_dir_code;
            int kwInfo = roadInfo.snd_info_code;
            routeItems.add(new HighwayRouteInfo(routeItem, roadInfo, hiwayInfo, isGuideNow,
                    kind, dir, kwInfo));
        }

        return routeItems;
    }

    private static ArrayList reuseOrRebuild(ArrayList current, int currentPartIdx,
                                            int currentHiwayIdx) {
        ArrayList result = current;
        // Reuse needs the same part as the previous call and a cached list no longer than current;
        // e.g. cached 3 with current 2 recomputes, while cached 2 with current 3 fills only the
        // first two entries.
        if ((cachedGuides == null || current == null || cachedGuides.size() <= current.size())
                && cachedPartIdx != -1 && cachedPartIdx == currentPartIdx) {
            // Reuse cached guide info by index
            if (cachedGuides != null && !cachedGuides.isEmpty()) {
                for (int i = 0; i < cachedGuides.size() && i < current.size(); ++i) {
                    try {
                        HighwayRouteInfo guide = (HighwayRouteInfo) current.get(i);
                        guide.setExtraInfo(cachedGuides.get(i));
                        guide.getExtraInfo();
                    } catch (IndexOutOfBoundsException e) {
                        // Ignore missing extra info
                    }
                }
            }
        } else {
            // Rebuild guides with aggregated road info
            result = rebuildGuides(current, currentPartIdx);
        }

        cachedPartIdx = currentPartIdx;
        return result;
    }

    /**
     * Handles at most three guides, so later entries of current are left out of the result; each
     * guide collects the guidance items of its part range and closes on the first item of its own
     * part.
     */
    private static ArrayList rebuildGuides(ArrayList current, int partIdx) {
        ArrayList result = new ArrayList();
        cachedGuides = new ArrayList();
        ArrayList guidanceItems = NaviGuidance.getGuidanceItems();

        if (current != null && !current.isEmpty()) {
            int nextPartIdx = ((HighwayRouteInfo) current.get(0)).getRouteItem().part_idx;

            for (int i = 0; i < current.size() && i < 3; ++i) {
                HighwayRouteInfo guide = (HighwayRouteInfo) current.get(i);
                ArrayList segmentItems = new ArrayList();

                for (int j = 0; j < guidanceItems.size(); ++j) {
                    RouteItem item = (RouteItem) guidanceItems.get(j);
                    // && binds before ||, so an item counts when it is in the starting part for
                    // the first guide, or its part lies from nextPartIdx up to just below partIdx.
                    // E.g. partIdx 12 with guide parts 8 then 5: the first guide takes items of
                    // parts 8 to 12 up to the first part-8 item, the second takes parts 5 to 7.
                    if (i == 0 && item.getPartIdx() == partIdx || item.getPartIdx() < partIdx &&
                            item.getPartIdx() >= nextPartIdx) {
                        segmentItems.add(item);
                    }

                    if (item.getPartIdx() == nextPartIdx) {
                        RoadInfo raodInfo = buildGuide(item, segmentItems);
                        cachedGuides.add(raodInfo);
                        guide.setExtraInfo(raodInfo);
                        // The matched part bounds the next segment from above
                        if (i < current.size() - 1) {
                            int followingPartIdx = ((HighwayRouteInfo) current.get(i +
                                    1)).getRouteItem().part_idx;
                            partIdx = nextPartIdx;
                            nextPartIdx = followingPartIdx;
                        } else {
                            partIdx = nextPartIdx;
                        }
                        break;
                    }
                }

                // A guide whose part never appears is still added, with no RoadInfo set by this
                // pass.
                result.add(guide);
            }

            // Carry the next segment's values over where they differ
            if (result.size() >= 2) {
                for (int i = 0; i < result.size() - 1; ++i) {
                    double value1 = ((HighwayRouteInfo) result.get(i)).getExtraInfo().heading;
                    double value2 = ((HighwayRouteInfo) result.get(i + 1)).getExtraInfo()
                            .distance;
                    int roadId2 = ((HighwayRouteInfo) result.get(i + 1)).getExtraInfo().roadId;
                    // Both values are cut to int first, so 12.4 and 12.9 count as equal and
                    // nothing is copied.
                    if ((int) value1 != (int) value2) {
                        ((HighwayRouteInfo) result.get(i)).getExtraInfo().heading = value2;
                        ((HighwayRouteInfo) result.get(i)).getExtraInfo().lanes = roadId2;
                    }
                }
            }
        }

        return result;
    }

    /**
     * Removes and returns the entry only when route holds exactly one, guidance is available, the
     * remaining distance is known and the guide targets that entry's part; otherwise route is left
     * as is and null is returned.
     */
    private static HighwayRouteInfo pollPendingItem(ArrayList route,
                                                    RG_GUIDE_INFO ri) {
        if (NaviBridge.isGuideAble() && remainingMeters != -999 && !route.isEmpty()) {
            ROUTE_ITEM last = ((HighwayRouteInfo) route.get(route.size() - 1)).getRouteItem();
            if (route.size() != 1) {
                return null;
            }

            int currentPartIdx = last.part_idx;
            if (ri.targIdx == currentPartIdx) {
                return (HighwayRouteInfo) route.remove(route.size() - 1);
            }
        }

        return null;
    }
}
