package parking;

import com.tortafen.engine.struct.RG_REMAIN_INFO;
import com.tortafen.model.map.Twd97;

import java.util.List;

/**
 * Positions are Twd97 coordinates, both from getPosition and as the findNearestPoint target.
 */
public interface RouteGuideController {
    Twd97 getPosition();

    List<?> getRouteSegments();

    int getRemainCount();

    List<?> getTurnSteps();

    GuideSession getGuideSession();

    void updateRemainInfo(RG_REMAIN_INFO remainInfo, kotlin.jvm.functions.Function0 onComplete);

    void startGuide();

    Object fetchRoute(boolean recalc, List<?> waypoints, kotlin.coroutines.Continuation continuation);

    kotlinx.coroutines.flow.Flow findNearestPoint(Twd97 targetPoint, int maxSteps);

    List<?> getWarnings();

    boolean isGuiding();

    void setZoomLevel(int zoomLevel);

    void release();
}
