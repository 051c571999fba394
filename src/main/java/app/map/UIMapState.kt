/*
 * Holds a PoiInfoMode, a NaviTargetSource and a Twd97 as one immutable value that compares by
 * value.
 */
package app.map

import app.place.NaviTargetSource
import com.tortafen.model.map.Twd97

data class UIMapState(
    val mapType: PoiInfoMode,
    val naviTargetSource: NaviTargetSource,
    val twd97: Twd97
)
