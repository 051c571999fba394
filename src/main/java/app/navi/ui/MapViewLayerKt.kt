/*
 * Picks the portrait or landscape map view layout from a flag and hands the chosen one the same UI
 * state and event callbacks. Only the landscape layout gets the collapse flag.
 */
package app.navi.ui

import androidx.compose.ui.geometry.Size
import androidx.compose.runtime.Composable
import app.main.MapViewUiState
import navi.MapControlListener

/**
 * This composable keeps no state of its own. Each layout gets the caller's lambdas and listeners
 * as they are.
 */
@Composable
fun MapViewLayerContent(
    showPortrait: Boolean,
    uiState: MapViewUiState,
    isCollapsed: Boolean,
    localSizeChange: (Size) -> Unit,
    extraPanelEvent: MapControlListener,
    mapViewEvent: MapViewEvent,
    demoBarEvent: DemoBarEvent,
    onBottomBarEvent: NaviTopBarListener?,
    onMessageCenterBannerDismiss: () -> Unit,
    onOpenBrowser: (String) -> Unit,
    onShowIpcDialogClick: () -> Unit,
) {
    // The onShowIpcDialogClick callback goes to each layout's onShowExitDialog, and onOpenBrowser
    // goes to onCollapsePanel.
    if (showPortrait) {
        MapViewPortrait.Content(
            uiState = uiState,
            onSurfaceSizeChanged = localSizeChange,
            onControlEvent = extraPanelEvent,
            onMapEvent = mapViewEvent,
            onDemoBarEvent = demoBarEvent,
            onBottomBarEvent = onBottomBarEvent,
            onShowExitDialog = onShowIpcDialogClick,
            onDismissMessageCenterEvent = onMessageCenterBannerDismiss,
            onCollapsePanel = onOpenBrowser
        )
    } else {
        // This branch alone passes isCollapsed, because the portrait Content call takes no such
        // parameter.
        MapViewLandscape.Content(
            uiState = uiState,
            isCollapsed = isCollapsed,
            onSurfaceSizeChanged = localSizeChange,
            onControlEvent = extraPanelEvent,
            onMapEvent = mapViewEvent,
            onDemoBarEvent = demoBarEvent,
            onShowExitDialog = onShowIpcDialogClick,
            onBottomBarEvent = onBottomBarEvent,
            onDismissMessageCenterEvent = onMessageCenterBannerDismiss,
            onCollapsePanel = onOpenBrowser
        )
    }
}
