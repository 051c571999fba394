/*
 * Describes what a route screen can show: a list of plan items, or a list of path entries with an
 * optional highlighted route item. Route items are cameras, events or roads, and each carries a
 * showDetour flag.
 */
package app.route

import android.graphics.Bitmap

sealed class RouteUiState {
    data class PlanList(val list: List<RoutePlanItem> = listOf()) : RouteUiState()
    /**
     * Entries are typed Any, so readers must check each element's type.
     */
    data class RoutePathList(
        val list: List<Any> = listOf(),
        val viewRoute: RouteItem? = null
    ) : RouteUiState()

    /**
     * Subclasses pass their own public showDetour up to this private copy.
     */
    sealed class RouteItem(
        private val showDetour: Boolean
    ) {

        data class Cctv(
            val name: String,
            val bitmap: Bitmap? = null,
            val showDetour: Boolean,
            val speed: String,
            val topSpeedColorIndex: Int? = null,
            val bottomSpeedColorIndex: Int? = null,
        ) : RouteItem(showDetour)

        data class Event(
            val name: String,
            val description: String,
            val fullNote: String,
            val imageResId: Int,
            val showDetour: Boolean,
            val roadId: Int,
            val topSpeedColorIndex: Int? = null,
            val bottomSpeedColorIndex: Int? = null,
        ) : RouteItem(showDetour)

        data class Road(
            val item: RoutePathItemState,
            val showDetour: Boolean,
        ) : RouteItem(showDetour)
    }

}
