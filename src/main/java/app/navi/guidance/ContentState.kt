/*
 * Models the guidance content being shown as a closed set of states. There is one stateless Idle
 * object and seven holder classes, each wrapping one possibly-null UI model, so a when over
 * ContentState can be exhaustive.
 */
package app.navi.guidance

import app.main.CrossRoadViewUiState
import app.main.JunctionViewUiState
import app.main.SecondaryGuidanceModel
import app.route.RouteUiState
import app.ui.list.HighwayListItemUiState

sealed class ContentState {
    object Idle : ContentState()
    class GuideState(val guideInfo: RouteUiState.RouteItem.Event?) : ContentState()
    class VehicleState(val vehicle: CrossRoadViewUiState?) : ContentState()
    class PoiState(val poi: JunctionViewUiState?) : ContentState()
    class RouteGroup(val groupInfo: RouteUiState.RouteItem.Cctv?) : ContentState()
    class ItemList2(val items: List<HighwayListItemUiState>?) : ContentState()
    class LandImageState(
        val landImage: SecondaryGuidanceModel?,
        val landImageResList : List<Int>,
    ) : ContentState() {

        /**
         * Computed once at construction from the resource list, so an empty list gives false even
         * when landImage is non-null.
         */
        val hasLandImages: Boolean = landImageResList.isNotEmpty()
    }
    class GroupState(val group: PredictDetourInfo?) : ContentState()

}
