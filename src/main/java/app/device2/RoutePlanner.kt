/*
 * Computes a route on a background dispatcher and reports an int code on a result dispatcher.
 * planRoute resets navigation service state and the detour check time before calculateRoute, then
 * hands the result to handleRouteResult. On success, route points are synced before onResult
 * receives 0. On failure, onResult receives the error code.
 */
package app.device2

import android.content.Context
import app.navi.route.VehicleTypeManager
import com.tortafen.engine.Engine
import com.tortafen.engine.navi.RoutingPlanCode
import com.tortafen.navi.NaviController
import com.tortafen.navi.RouteInfo
import identity.Result
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class RoutePlanner(val context: Context) {
    private suspend fun handleRouteResult(
        naviController: NaviController,
        routeState: RouteInfo,
        result: Result<Unit>,
        dispatcher: CoroutineDispatcher,
        onResult: (Int) -> Unit,
    ) {
        when (result) {
            is Result.Success -> {
                withContext(dispatcher) {
                    naviController.syncRoutePoints(routeState)
                    onResult.invoke(0)
                }
            }

            is Result.Fail -> {
                withContext(dispatcher) {
                    // A failure's value must be a RoutingPlanCode; any other type makes this cast
                    // throw ClassCastException.
                    onResult.invoke((result.value as RoutingPlanCode).errorCode)
                }
            }
        }
    }

    suspend fun planRoute(
        engine: Engine,
        routeState: RouteInfo,
        dispatcher: CoroutineDispatcher = Dispatchers.IO,
        resultDispatcher: CoroutineDispatcher = Dispatchers.Main,
        onResult: (Int) -> Unit,
    ) {
        // Everything up to the route calculation runs on dispatcher (IO by default).
        // handleRouteResult then switches to resultDispatcher (Main by default) for the callback.
        withContext(dispatcher) {
            NaviController.ServiceState.reset()
            val routeOption = VehicleTypeManager.getDefaultRoutePlanOption(context)
            val naviController = NaviController.getInstance(engine)
            engine.systemEngine.resetDetourCheckTime()
            val result =
                naviController.calculateRoute(context, engine, routeState, routeOption)

            handleRouteResult(naviController, routeState, result, resultDispatcher, onResult)
        }
    }
}
