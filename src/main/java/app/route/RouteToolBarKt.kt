/*
 * Lays out map toolbar buttons in a ConstraintLayout: settings anchored to a parent corner chosen
 * by alignment, zoom-out at the parent's top-start, and zoom-in stacked directly beneath zoom-out.
 * Constraint blocks and click wrappers are remembered against their inputs, so recomposition with
 * unchanged arguments reuses the same instances.
 */
package app.route

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.constraintlayout.compose.ConstraintLayout
import navi.ToolBarButton
import com.tortafen.naviking.telemetrics.R

@Composable
fun RouteToolBar(
    modifier: Modifier = Modifier,
    isStartAligned: Boolean,
    onZoomIn: () -> Unit,
    onZoomOut: () -> Unit,
    onShowSetting: () -> Unit,
    onDebug: () -> Unit
) {
    ConstraintLayout(modifier = modifier) {
        val (setting, zoomIn, zoomOut, debug) = createRefs()

        // Keyed on isStartAligned, so flipping alignment rebuilds the anchor: true places settings
        // at top-end, false at bottom-start.
        ToolBarButton(
            modifier = Modifier.constrainAs(setting, remember(isStartAligned) { ConstrainByDirection(isStartAligned) }),
            iconRes = R.drawable.map_setting,
            selectedIconRes = R.drawable.map_setting_on,
            contentDescription = "setting",
            onClick = remember(onShowSetting) { SettingClickAction(onShowSetting) }
        )

        ToolBarButton(
            modifier = Modifier.constrainAs(zoomOut, ConstrainToParent),
            iconRes = R.drawable.map_tools_zoom_out_off,
            selectedIconRes = R.drawable.map_tools_zoom_out_on,
            contentDescription = "zoomOut",
            onClick = remember(onZoomOut) { ZoomOutClickAction(onZoomOut) }
        )

        // Zoom-in's constraint depends on the zoom-out reference, so it is remembered against that
        // reference and positioned below it.
        ToolBarButton(
            modifier = Modifier.constrainAs(zoomIn, remember(zoomOut) { ConstrainToZoomOut(zoomOut) }),
            iconRes = R.drawable.map_tools_zoom_in_off,
            selectedIconRes = R.drawable.map_tools_zoom_in_on,
            contentDescription = "zoomIn",
            onClick = remember(onZoomIn) { ZoomInClickAction(onZoomIn) }
        )
    }
}
