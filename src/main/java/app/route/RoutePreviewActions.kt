package app.route

import app.navi.route.RoutingDisplayInfo

/** What the route preview screen asks of its view model. */
interface RoutePreviewActions {
    fun onScreenVisible()
    fun onCancelRouteJob()
    fun onReloadRoute()
    fun onStartRouteSearch()
    fun onRequestRouteUpdate()
    fun onRouteReset()
    fun onSelectRoute(index: Int)
    fun onSelectItem(index: Int)
    fun onRouteInfo(index: Int, info: RoutingDisplayInfo)
    fun onStopNavi()
    fun onReloadNavigation()
    fun onResumeNavigation()
}
