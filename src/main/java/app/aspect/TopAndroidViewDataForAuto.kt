/*
 * Holds the text, unit, turn icon and list-item state for one road-type display; only the road
 * type has no default.
 */
package app.aspect

import app.navi.support.RoadType
import app.ui.list.HighwayListItemUiState

data class TopAndroidViewDataForAuto(
    val displayType: RoadType,
    val displayText: String = "",
    val displayUnitText: String = "",
    val isHighwayOrExpresswayOrJC: Boolean = false,
    val turnIconResId: Int? = null,
    val uiState: HighwayListItemUiState = HighwayListItemUiState()
)
