/*
 * Route name list and selected position, empty and zero by default.
 */
package app.trip2

data class SmartRouteUiState(
    val list: List<String> = emptyList(),
    val selectedIndex: Int = 0
)
