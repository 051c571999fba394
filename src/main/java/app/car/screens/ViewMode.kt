/*
 * Navigation view modes, each tied to a UiIndex from 0 to 3.
 */
package app.car.screens

import app.ui.state.UiIndex

enum class ViewMode(private val code: UiIndex) {
    MODE_3D_DRIVE_VIEW(UiIndex(0)),
    MODE_3D_STD_VIEW(UiIndex(1)),
    MODE_2D_HEAD_UP(UiIndex(2)),
    MODE_2D_NORTH_UP(UiIndex(3));

    companion object
}
