package parking;

import android.graphics.Point;

import com.tortafen.engine.struct.NDB_RESULT;
import com.tortafen.model.route.DestinationEstimate;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Every collection is wildcard-typed, so callers cast elements. The attribute methods require
 * HashMap, not just Map.
 */
public interface GuideSession {
    void setGuidePoints(List<?> guidePoints);

    void setGuideAttributes(HashMap<?, ?> attributes);

    List<?> getGuidePoints();

    int getCurrentIndex();

    List<?> getRouteList();

    void setCurrentIndex(int currentIndex);

    List<?> getTurnList();

    List<?> getTurnAt(int turnIndex);

    void setTurnList(List<?> turnList);

    HashMap<?, ?> getAttributes();

    void setRouteList(List<?> routeList);

    void setTrafficList(List<?> trafficList);

    List<?> getTrafficList();

    void setRerouting(boolean rerouting);

    boolean requestReroute(boolean force);

    List<?> getWarningList();

    void release();

    /** The parking lots found: the result mixes set as guide points. */
    default List<?> getItems() {
        return getGuidePoints();
    }

    /** The lots' engine results, set as the turn list. */
    @SuppressWarnings("unchecked")
    default List<NDB_RESULT> getRoutes() {
        return (List<NDB_RESULT>) getTurnList();
    }

    /**
     * The lots' codes (SyncItem), set as the route list, which the lots' status request
     * (UkCodeBatchRequest) is built from; its callers' signatures name NDB_RESULT.
     */
    @SuppressWarnings("unchecked")
    default List<NDB_RESULT> getPoints() {
        return (List<NDB_RESULT>) getRouteList();
    }

    /** The route estimates to the lots, set as the traffic list. */
    @SuppressWarnings("unchecked")
    default List<DestinationEstimate> getEstimates() {
        return (List<DestinationEstimate>) getTrafficList();
    }

    /** The lots as map points. */
    default List<Point> getTurnPoints() {
        List<Point> points = new ArrayList<>();
        for (Object item : getTurnList()) {
            if (item instanceof NDB_RESULT) {
                points.add(new Point(((NDB_RESULT) item).x, ((NDB_RESULT) item).y));
            }
        }
        return points;
    }

    /** The map marks for the lot at index: that lot alone, or none when index is out of range. */
    @SuppressWarnings("unchecked")
    default List<Object> marksFor(int index) {
        return (List<Object>) getTurnAt(index);
    }
}
