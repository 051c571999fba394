/*
 * Immutable state for a route list, defaulting to app list, loading, no items.
 */
package app.main

data class RouteListUiState(
    val displayMode: RouteListType = RouteListType.APP_LIST,
    val routeItems: List<Any?> = emptyList(),
    val displayType: RouteDisplayType = RouteDisplayType.LOADING,
    val pastDistance: Int = 0
)
