/*
 * Adapts the NaviSession interface to the navigation controller, the route-plan engine and the
 * route state taken from TargetPointUtil. The session's active flag is read and written on that
 * route state, and start resets it. getItems asks the controller for HOV information and passes
 * the route-plan engine, which may be null.
 */
package app.navi.core

import app.navi.NaviStatus
import app.navi.NaviStopOption
import app.navi.guidance.RouteType
import app.navi.route.VehicleState
import com.tortafen.NaviKingApp
import com.tortafen.engine.Engine
import com.tortafen.navi.NaviController
import com.tortafen.navi.RoutePlanEngine
import com.tortafen.navi.RouteInfo
import com.tortafen.navi.TargetPointUtil

class NaviEngineBridge(
    private val routePlanEngine: RoutePlanEngine?,
    private val naviEngine: NaviController,
) : NaviSession {
    /**
     * This is fetched on every call rather than stored in a field, so setActive, start and
     * isEnabled each act on the route state returned at that moment.
     */
    private fun currentSession(): RouteInfo = TargetPointUtil.getRouteState()

    override fun bind(value: RouteType) {
        naviEngine.setRouteType(value)
    }

    override fun createRouter(engine: Engine): NaviStatus = NaviController.createStatus(engine)

    override fun attach(app: NaviKingApp?) = NaviController.ServiceState.enableService(app)

    override fun detach(app: NaviKingApp?) =
        NaviController.ServiceState.disableService(app)

    override fun setActive(isInitOrStopRoute: Boolean) {
        currentSession().isGuidanceActive = isInitOrStopRoute
    }

    override fun initialize(
        context: NaviKingApp,
        engine: Engine,
        option: NaviStopOption,
        forInitOrStopOption: VehicleState,
    ) {
        naviEngine.initSession(context, engine, option, forInitOrStopOption)
    }

    override fun start() {
        currentSession().reset()
    }

    override fun isEnabled(): Boolean = currentSession().isGuidanceActive

    override fun getItems(): List<*> = naviEngine.getHovInformation(routePlanEngine)
}
