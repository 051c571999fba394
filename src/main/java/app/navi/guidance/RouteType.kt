/*
 * Numbers the four route slots so they can be rebuilt from ints.
 */
package app.navi.guidance

enum class RouteType(val code: Int) {
    ROUTE_TYPE_PLAN_0(0),
    ROUTE_TYPE_PLAN_1(1),
    ROUTE_TYPE_PLAN_2(2),
    ROUTE_TYPE_PLAN_TEMP_NOT_CHANGE(3);

    companion object {
        /**
         * Unknown codes fall back to ROUTE_TYPE_PLAN_0, so 7 yields plan 0 instead of failing.
         */
        fun fromCode(code: Int): RouteType = RouteType.entries.firstOrNull { it.code == code } ?: ROUTE_TYPE_PLAN_0
    }
}
