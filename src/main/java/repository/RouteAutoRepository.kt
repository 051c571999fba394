package repository

import android.content.Context
import app.navi.guidance.RouteType
import com.tortafen.model.TargetPoint
import com.tortafen.navi.RouteInfo

/** Route alternatives of the car (Auto) route screen, as RouteAutoViewModel reads and drives them. */
interface RouteAutoRepository {
    fun setRouteIndex(index: Int)
    fun selectVehicle(context: Context, routeType: RouteType, pastDestination: TargetPoint?)
    fun getRoutes(): Array<RouteInfo>
    fun getRouteCount(): Int
    fun fetchTmc(context: Context, onFetchTmcSuccess: (Any?) -> Unit)
    fun shouldSkipBestRoute(): Boolean
    fun setSpeedLimit(level: Int)
    fun stopUpdates()
    fun resumeUpdates()
}
