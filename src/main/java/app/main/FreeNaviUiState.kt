/*
 * An immutable snapshot of the free-navigation panel, filled by position in NaviViewModel's
 * GuideInfoBuilder. Null title, subtitle and exit-number texts arrive as empty strings, and the
 * roadkill icon is a drawable id or null.
 */
package app.main

import androidx.annotation.DrawableRes
import app.navi.guidance.SpeedLimitDigits
import com.tortafen.model.CurrentSpeedState

data class FreeNaviUiState(
    val adminCityName: String,
    val roadNameWithHouseNumber: String?,
    val currentRoadMileageNumber: String,
    val currentRoadNameOnly: String,
    val currentRoadHouseNumber: String,
    val hasGpsSignal: Boolean,
    val speedDigit: SpeedLimitDigits,
    val shouldShowSpeedLimit: Boolean,
    val shouldShowHsr: Boolean,
    @param:DrawableRes val currentRoadKillImageResId: Int?,
    val currentSpeed: CurrentSpeedState,
    val freeNaviHighwayStateUiList: List<*>?,
    val isShowDistrict: Boolean,
)
