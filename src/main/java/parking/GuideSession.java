package parking;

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
}
