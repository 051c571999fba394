/*
 * Tracks the TMC event currently shown on the route and how long it stays active, and in
 * GuideState builds lists of TMC events ahead of the vehicle. setCurrentRoute stores the event and
 * a recorded time in shared static fields; hasActiveRoute reads them and clears them through reset
 * once timeoutMillis has passed. When the AppConfig flag is on, hasActiveRoute and getCurrentRoute
 * defer to the config entry instead. In GuideState, buildTmcList fills tmcList once and then
 * disables itself, while updateGuide rescans on each new guidance part to fill secondTmcList;
 * callers read results through the getters and has-checks.
 */
package app.tmc;

import android.content.Context;

import com.tortafen.engine.struct.RG_GUIDE_INFO;
import com.tortafen.engine.struct.TMC_ROUTE_INFO;
import com.tortafen.model.AppConfig;
import com.tortafen.model.tmc.CityEventInfo;
import com.tortafen.navi.NaviController;
import com.tortafen.utility.DistanceFormatter;
import com.tortafen.utility.StrictModeHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import app.navi.guidance.TmcGuideInfo;
import app.navi2.NaviBridge;

public abstract class RouteState {
    /**
     * Event last passed to setCurrentRoute; null when none has been set or after reset.
     */
    private static CityEventInfo currentRoute;
    /**
     * Millis of the last recorded time for currentRoute; -1 means no recorded time, which
     * hasActiveRoute treats as inactive.
     */
    private static long lastRouteTime;
    /**
     * How long after lastRouteTime a route stays active: 5000 ms when StrictModeHelper reports
     * debug, 15000 ms otherwise.
     */
    private static final int timeoutMillis;
    /**
     * Maps each event's key to the time it was last recorded, used to throttle repeated
     * setCurrentRoute calls for one event.
     */
    private static final HashMap routeTimes;

    /**
     * With the config flag on this is always true. Otherwise a route is active only while it has a
     * recorded time younger than timeoutMillis, and a check that finds it expired also resets it.
     * Example without debug: recorded at T, a check at T+14999 returns true, and one at T+15000
     * resets and returns false.
     */
    public static boolean hasActiveRoute() {
        AppConfig config = AppConfig.INSTANCE;
        if(config.isFlagOne()) {
            return true;
        } else if(RouteState.currentRoute == null) {
            return false;
        }

        boolean hasTime = RouteState.lastRouteTime != -1L;
        boolean expired = System.currentTimeMillis() >= RouteState.lastRouteTime + RouteState.timeoutMillis;
        if(hasTime && expired) {
            RouteState.reset();
            return false;
        }
        return hasTime;
    }

    public static void reset() {
        RouteState.lastRouteTime = -1L;
        RouteState.currentRoute = null;
    }

    /**
     * Resolves the label to its TMC event type and returns that type's icon resource.
     */
    public static int getSegmentCount(Context context, String pType) {
        tmc.TmcEventType event = tmc.TmcEventType.Companion.fromLabel(pType);
        return event.getIconRes();
    }

    public static CityEventInfo getCurrentRoute() {
        AppConfig config = AppConfig.INSTANCE;
        // With the config flag on, the config's TMC entry is returned instead of the stored event,
        // matching hasActiveRoute.
        return config.isFlagOne() ? config.getTmcEntry() : RouteState.currentRoute;
    }

    /**
     * Returns "0" for a null event or one not found on the route. Otherwise the distance ahead is
     * the event's distance from route start minus the distance already travelled, e.g. 12000 −
     * 9500 = 2500, which is then formatted as text.
     */
    public static String formatDistance(CityEventInfo tmcGuide) {
        if(tmcGuide == null) {
            return "0";
        }

        TMC_ROUTE_INFO routeInfo = new TMC_ROUTE_INFO();
        boolean found = NaviBridge.findTmcInRouteByRoadId(tmcGuide.getRoadId(), tmcGuide.getLongitude(), tmcGuide.getLatitude(), routeInfo);
        int distance;
        if(found) {
            distance = routeInfo.dist_from_start - NaviBridge.RouteGuide.getPastDist();
        } else {
            return "0";
        }

        return DistanceFormatter.formatDistanceText(distance);
    }

    /**
     * Same lookup as getSegmentCount, returning the type's emoji instead.
     */
    public static String getLabel(String pType) {
        tmc.TmcEventType event = tmc.TmcEventType.Companion.fromLabel(pType);
        return event.getEmoji();
    }

    /**
     * True until GuideState.buildTmcList first runs, because that call disables it.
     */
    public static boolean isGuiding() {
        return GuideState.isEnabled();
    }

    /**
     * A null event is ignored and the previous one kept. Otherwise the event always becomes
     * current, but its time is recorded only when its key is new or its last record is more than
     * 60000 ms old. Example: recorded at T and set again at T+30000, lastRouteTime stays T, so
     * hasActiveRoute has already expired it at T+15000; a set at T+61000 records anew.
     */
    public static void setCurrentRoute(CityEventInfo tmcGuide) {
        if(tmcGuide != null) {
            currentRoute = tmcGuide;
            Long lastTime = (Long)RouteState.routeTimes.get(tmcGuide.toKey());
            if(lastTime == null) {
                recordRouteTime(tmcGuide);
            } else {
                long refreshTime = lastTime + 60000L;
                if(System.currentTimeMillis() > refreshTime) {
                    recordRouteTime(tmcGuide);
                }
            }
        }
    }

    /**
     * Updates the shared timestamp and the per-key time together, so throttling and expiry use the
     * same value.
     */
    private static void recordRouteTime(CityEventInfo tmcGuide) {
        RouteState.lastRouteTime = System.currentTimeMillis();
        RouteState.routeTimes.put(tmcGuide.toKey(), RouteState.lastRouteTime);
    }

    /**
     * True between a recorded time and the next reset, whether or not the timeout has passed.
     */
    public static boolean hasRouteTime() {
        return RouteState.lastRouteTime != -1L;
    }

    static {
        // Starts with no recorded time, so hasActiveRoute is false until the first recording.
        RouteState.lastRouteTime = -1L;
        timeoutMillis = (StrictModeHelper.isDebugEnabled() ? 5 : 15) * 1000;
        routeTimes = new HashMap();
    }

    /**
     * Static scan state shared by buildTmcList and updateGuide; lastGuideIndex, lastListIndex,
     * lastNode and lastRoadId carry progress between updateGuide calls.
     */
    public abstract static class GuideState {
        /**
         * Starts true; buildTmcList sets it false on its first run, and nothing here sets it back.
         */
        private static boolean enabled = true;
        static int lastRoadId = -1;
        static int lastGuideIndex = -1;
        static int lastListIndex = -1;
        static TmcGuideInfo lastNode;
        /**
         * Re-entry guard for updateGuide; each exit after it is set clears it again.
         */
        static boolean updating;
        static ArrayList tmcList;
        static ArrayList secondTmcList;
        private static final int AHEAD_DISTANCE_THRESHOLD = 5000;

        static boolean isEnabled() {
            return enabled;
        }

        /**
         * 只執行一次：收集路線前 5000 公尺內的 TMC 事件，任一事件不符或超出距離則清空列表
         */
        public static void buildTmcList(List list, String deviceId) {
            if(!enabled) {
                return;
            }
            // Disabled before scanning, so an early bail-out below still counts as the single run.
            enabled = false;
            if(tmcList == null) {
                tmcList = new ArrayList();
            }

            tmcList.clear();
            int distance = 0;

            for(int i = 0; i < list.size(); ++i) {
                TmcGuideInfo node = (TmcGuideInfo)list.get(i);
                int remainingDist = NaviController.getRemainingDistance(node);
                // The distance is cumulative: with remaining distances 2000, 2500 and 1000, the
                // third node sits at 5500, so an event there exceeds the threshold.
                distance += remainingDist;
                if(node.getEvent() != null) {
                    if(!node.getEvent().matchesKey(deviceId) || distance > AHEAD_DISTANCE_THRESHOLD) {
                        tmcList.clear();
                        // Nulling the list makes getTmcList return null and hasTmcList return
                        // false.
                        tmcList = null;
                        return;
                    }

                    tmcList.add(node.getEvent());
                }
            }

        }

        /**
         * Rescans the guide node list when guidance reaches a new part and leaves at most one
         * event in secondTmcList: the last event found in the scan window, provided it is not on
         * the first or last node's road.
         */
        public static void updateGuide(List list) {
            if(list == null) {
                return;
            }

            int currPart = NaviBridge.getCurrentPart();
            TmcGuideInfo eventNode = null;
            int startIdx = -1;
            // Moving to a later part than the one last processed discards all progress, including
            // the re-entry guard, so each new part is scanned afresh.
            if(currPart > lastGuideIndex) {
                lastGuideIndex = -1;
                lastListIndex = -1;
                lastRoadId = -1;
                updating = false;
                lastNode = null;
            }

            if(updating) {
                return;
            }
            updating = true;
            TmcGuideInfo targetNode = null;
            int index;
            if(secondTmcList == null) {
                secondTmcList = new ArrayList();
            }

            // Cleared on every call that passes the guard, so the early returns below leave it
            // empty.
            secondTmcList.clear();
            // lastListIndex equal to the size means an earlier scan already ran to the end of the
            // list.
            if(lastListIndex == list.size()) {
                updating = false;
                return;
            }

            // A kept lastNode ends the call once the current part has reached its parts value;
            // otherwise it is dropped and the scan goes on.
            if(lastNode != null) {
                if(currPart >= lastNode.parts) {
                    updating = false;
                    return;
                }

                lastNode = null;
            }

            RG_GUIDE_INFO guideInfo = new RG_GUIDE_INFO();
            // A negative part or an unreadable guide info skips the scan; recording lastGuideIndex
            // means each part is scanned only once.
            if(currPart >= 0 && lastGuideIndex != currPart && NaviBridge.getGuideInfo(currPart, guideInfo, true, true)) {
                lastGuideIndex = currPart;
                boolean foundGuide = false;
                index = 0;

                // Finds the first node on the guide's road; with no match the call ends.
                while(true) {
                    targetNode = null;
                    if(index >= list.size()) {
                        break;
                    }

                    targetNode = (TmcGuideInfo)list.get(index);
                    if(guideInfo.kwt_RoadId == targetNode.kwt_RoadId) {
                        foundGuide = true;
                        break;
                    }

                    ++index;
                }

                if(!foundGuide) {
                    updating = false;
                    return;
                }

                int j;
                int dist;
                int allLowKind;
                TmcGuideInfo pastNode;
                // High-kind start: the scan begins at the next node, or resumes at lastListIndex
                // when that lies further ahead, and stops at once if the resume node is low kind.
                if(targetNode.kwt_kind > 2) {
                    int nextIdx = index + 1;
                    if(lastListIndex > 0 && lastListIndex > index + 1 && lastListIndex < list.size()) {
                        nextIdx = lastListIndex;
                        pastNode = (TmcGuideInfo)list.get(lastListIndex);
                        if(pastNode.kwt_kind <= 2) {
                            updating = false;
                            return;
                        }
                    } else {
                        pastNode = null;
                    }

                    boolean seenLowKind = false;

                    for(j = nextIdx; j < list.size(); ++j) {
                        pastNode = (TmcGuideInfo)list.get(j);
                        lastListIndex = j;
                        // A flagged node ends the scan once an event or a low-kind node has been
                        // seen, before its own event is read.
                        if(pastNode.flagged && (eventNode != null || seenLowKind)) {
                            break;
                        }

                        if(pastNode.kwt_kind <= 2) {
                            seenLowKind = true;
                        }
                        if(pastNode.getEvent() != null) {
                            // Pointing one past the event node lets a later resume start after it.
                            ++lastListIndex;
                            eventNode = pastNode;
                        }

                        dist = NaviController.getRemainingDistance(pastNode);
                        // The break fires exactly when the remaining distance exceeds 5000,
                        // whatever the flags; the node that triggers it has already been examined,
                        // so its event still counts.
                        if(eventNode == null && dist > AHEAD_DISTANCE_THRESHOLD && !seenLowKind || dist > AHEAD_DISTANCE_THRESHOLD) {
                            break;
                        }
                    }

                    // Reaching the last node moves lastListIndex to the size, so the next call
                    // returns at the size check.
                    if(lastListIndex == list.size() - 1) {
                        ++lastListIndex;
                    }

                }
                else {

                    // Low-kind start: the scan window begins just past the next flagged low-kind
                    // node.
                    for(j = index + 1; j < list.size(); ++j) {
                        pastNode = (TmcGuideInfo)list.get(j);
                        if(pastNode.flagged && pastNode.kwt_kind <= 2) {
                            startIdx = j + 1;
                            break;
                        }
                    }


                    allLowKind = 1;
                    pastNode = null;

                    // If no such node exists, startIdx stays -1; the guard skips that index and
                    // the scan runs from position 0.
                    for(int inRoad = startIdx; inRoad < list.size(); ++inRoad) {
                        if(inRoad >= 0) {
                            pastNode = (TmcGuideInfo)list.get(inRoad);
                            // Ends at a flagged low-kind node, or at any flagged node once both an
                            // event and a high-kind node have been seen.
                            if(pastNode.flagged && (pastNode.kwt_kind <= 2 || eventNode != null && allLowKind == 0)) {
                                break;
                            }

                            if(pastNode.kwt_kind > 2) {
                                allLowKind = 0;
                            }

                            if(pastNode.getEvent() != null) {
                                eventNode = pastNode;
                            }

                            // Stops when a high-kind node has been seen, no event has been found
                            // yet, and this node is more than 5000 ahead.
                            if(allLowKind == 0 && eventNode == null && NaviController.getRemainingDistance(pastNode)
                                    > 5000) {
                                break;
                            }
                        }
                    }
                }

                // Publishing the event also stores it as lastNode, which gates later calls.
                if(eventNode != null && eventNode.kwt_RoadId
                        != ((TmcGuideInfo)list.get(0)).kwt_RoadId    // 非起點
                        && eventNode.kwt_RoadId
                        != ((TmcGuideInfo)list.get(list.size() - 1)).kwt_RoadId    // 非終點
                        ) {
                    secondTmcList.add(eventNode.getEvent());
                    lastNode = eventNode;
                }
                // lastRoadId keeps the road of the last node examined.
                if(pastNode != null) {
                    lastRoadId = pastNode.kwt_RoadId;
                }
            }

            updating = false;
        }

        /**
         * Returns the field itself, which is null before buildTmcList runs or after it bailed out.
         */
        public static ArrayList getTmcList() {
            return tmcList;
        }

        public static ArrayList getSecondTmcList() {
            return secondTmcList;
        }

        /**
         * Both has-checks treat null and empty alike.
         */
        public static boolean hasTmcList() {
            return tmcList != null && !tmcList.isEmpty();
        }

        public static boolean hasSecondTmcList() {
            return secondTmcList != null && !secondTmcList.isEmpty();
        }
    }
}
