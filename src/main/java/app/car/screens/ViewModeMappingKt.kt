/*
 * Converts each ViewMode to the ViewModeEnum constant with the same name, one to one.
 */
package app.car.screens

import com.tortafen.model.navi.ViewModeEnum

/**
 * The when has no else branch, so adding a ViewMode constant requires adding a branch here.
 */
fun ViewMode.toViewModeEnum(): ViewModeEnum = when (this) {
    ViewMode.MODE_3D_DRIVE_VIEW -> ViewModeEnum.MODE_3D_DRIVE_VIEW
    ViewMode.MODE_3D_STD_VIEW -> ViewModeEnum.MODE_3D_STD_VIEW
    ViewMode.MODE_2D_HEAD_UP -> ViewModeEnum.MODE_2D_HEAD_UP
    ViewMode.MODE_2D_NORTH_UP -> ViewModeEnum.MODE_2D_NORTH_UP
}
