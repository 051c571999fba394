/*
 * Declares a navigation session contract. It is initialized with a NaviKingApp, an Engine, a
 * NaviStopOption and a VehicleState. It can then be enabled, activated and started, and it builds
 * a NaviStatus from an engine. It binds to a route type and attaches or detaches an app.
 */
package app.navi.core;

import com.tortafen.NaviKingApp;
import com.tortafen.engine.Engine;

import app.navi.NaviStatus;
import app.navi.NaviStopOption;
import app.navi.guidance.RouteType;
import app.navi.route.VehicleState;

import java.util.List;

public interface NaviSession {

    void initialize(
            NaviKingApp routeController,
            Engine context,
            NaviStopOption settingsManager,
            VehicleState naviMissionStatus
    );

    boolean isEnabled();

    void setActive(boolean active);

    void start();

    NaviStatus createRouter(Engine engine);

    void bind(RouteType routeController);

    void detach(NaviKingApp routeController);

    void attach(NaviKingApp routeController);

    /**
     * The List is raw, so callers get elements with no checked type.
     */
    List getItems();
}
