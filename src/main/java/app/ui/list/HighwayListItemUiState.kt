/*
 * Immutable display state for one highway list row: road name, distance, turn and interchange
 * icons, TMC speed data and facility flags. Every field has a default, so callers set only what
 * they need and use copy for changes.
 */
package app.ui.list

import com.tortafen.model.RoadInfo
import com.tortafen.ui.widget.TmcViewDisplayState

data class HighwayListItemUiState(
    val tmcDisplayType: Int = 0x00000002,
    val roadName: String = "",
    val distance: String = "",
    val isTargetNode: Boolean = false,
    val isRestFacilities: Boolean = false,
    val turnImageResId: Int = 0,
    val interchangeImageResId: Int? = null,
    val tmcSpeedVisibility: Int = 0x00000004,
    val tmcData: RoadInfo? = null,

    val interchangeShortedText: String = "",
    val rightIconViewFlipper: RouteCategory = RouteCategory.EMPTY,

    val backgroundColorResId: Int? = null,
    val tmcSpeedUiState: TmcViewDisplayState? = null,
    val hasGasStation: Boolean = false,
    val hasChargingStation: Boolean = false,
)
