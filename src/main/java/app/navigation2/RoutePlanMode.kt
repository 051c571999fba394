/*
 * Route-plan modes, each carrying a private Int code; the codes are 0, 1, 2 and 4.
 */
package app.navigation2

enum class RoutePlanMode(private val value: Int) {
    ROUTE_PLAN_MODE_SETTING(0),
    ROUTE_PLAN_MODE_3D_ROUTING_FIRST(1),
    ROUTE_PLAN_MODE_3D_ROUTING_OTHER(2),
    ROUTE_PLAN_MODE_NAVI_MENU(4),
    ;

    companion object
}
