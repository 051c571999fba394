package app.aspect

import app.navi.support.RoadType
import app.ui.list.HighwayListItemUiState

/**
 * What the car overlays (road name bar, highway board) show. The road-name form fills the road
 * name and its house or mileage number; the highway form fills the description, the distance and
 * the facility state.
 */
class TopAndroidViewData(
    val displayType: RoadType,
    val displayText: String = "",
    val displayUnitText: String = "",
    val isHighwayOrExpresswayOrJC: Boolean = false,
    val turnIconResId: Int? = null,
    val uiState: HighwayListItemUiState = HighwayListItemUiState(),
    val isShowHighwayInfoView: Boolean = false,
) {
    /** Road-name form: the name is the main text, the house or mileage number the unit text. */
    constructor(
        roadType: RoadType,
        roadName: String,
        houseNumber: String,
        highwayForJC: Boolean,
        defaultHighwayInfo: HighwayListItemUiState,
    ) : this(roadType, roadName, houseNumber, highwayForJC, null, defaultHighwayInfo)

    /** Highway form: the description leads the distance on the board. */
    constructor(
        roadType: RoadType,
        topRightDescription: String,
        topLeftDistance: String,
        isShowHighwayInfoView: Boolean,
        turnImageResID: Int,
        intersectionTurnMapView: HighwayListItemUiState,
    ) : this(roadType, topLeftDistance, topRightDescription, false, turnImageResID, intersectionTurnMapView, isShowHighwayInfoView)
}
