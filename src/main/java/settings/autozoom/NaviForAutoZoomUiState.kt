/*
 * Immutable screen state holding the one selected auto zoom type.
 */
package settings.autozoom

import com.tortafen.enums.AutoZoomEnum

data class NaviForAutoZoomUiState(
    val type: AutoZoomEnum
)
