/*
 * Maps a dialog action onto the route. Replace actions and EMPTY set the destination, extend
 * pushes another destination, add-mid sets the via point, and any other action leaves the route
 * untouched.
 */
package com.tortafen.ui.info

import com.tortafen.model.TargetPoint
import com.tortafen.navi.RouteInfo
import com.tortafen.ui.info.PoiInfoActivity2.Companion.ActionMode

fun RouteInfo.applyTargetUpdate(targetUpdateAction: ActionMode, target: TargetPoint?, needAarouterAutoRoute: Boolean) {
    when (targetUpdateAction) {

        ActionMode.DIALOG_IDX_NAVI_REPLACE,
        ActionMode.DIALOG_IDX2_REPLACE_DEST,
        ActionMode.EMPTY -> setDestination(target, needAarouterAutoRoute)

        ActionMode.DIALOG_IDX2_EXTEND_DEST -> pushDestination(target, needAarouterAutoRoute)

        ActionMode.DIALOG_IDX2_ADD_MID,
        ActionMode.DIALOG_IDX_NAVI_MID -> viaPoint = target

        else -> {}
    }
}
