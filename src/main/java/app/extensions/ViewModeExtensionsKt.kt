/*
 * Maps engine view modes onto the car screen's ViewMode; because the when is exhaustive, a new
 * enum constant stops the build until it is mapped.
 */
package app.extensions

import app.car.screens.ViewMode
import com.tortafen.model.navi.ViewModeEnum

fun ViewModeEnum.toViewMode() = when (this) {
    ViewModeEnum.MODE_2D_HEAD_UP -> ViewMode.MODE_2D_HEAD_UP
    ViewModeEnum.MODE_2D_NORTH_UP -> ViewMode.MODE_2D_NORTH_UP
    ViewModeEnum.MODE_3D_DRIVE_VIEW -> ViewMode.MODE_3D_DRIVE_VIEW
    // MODE_3D_MIX has no counterpart of its own and shows as the drive view.
    ViewModeEnum.MODE_3D_MIX -> ViewMode.MODE_3D_DRIVE_VIEW
    ViewModeEnum.MODE_3D_STD_VIEW -> ViewMode.MODE_3D_STD_VIEW
}
