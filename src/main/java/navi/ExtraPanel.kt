/*
 * ExtraPanel picks one panel from the ContentState variant and draws it inside a full-width Column
 * that stacks its content from the top-left. Only the caller's modifier is shared by every branch,
 * and each branch sets its own background, size and padding. Callbacks from the child panels go
 * through the private notify wrappers to MapControlListener methods. With a null listener every
 * callback does nothing, and the panels still render.
 */
package navi

import app.compose2.borderWidthSmall
import app.modifier.coloredBackground
import app.modifier.roundedColoredBackground
import app.navi.guidance.ContentState
import app.route.ViewRouteByEvent
import app.theme2.AppColors
import app.theme2.cornerRadius
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/**エクストラパネル*/
@Composable
fun ExtraPanel(
    modifier: Modifier,
    type: ContentState,
    listener: MapControlListener? = null,
) {
    // 共通の Column 修飾（重なり順で下に置く背景スタイルは各ブランチで適用）
    Column(
        modifier = modifier
            .fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // Each branch reads a different payload from the state (guideInfo, poi, group, items,
        // vehicle, groupInfo). LandImageState is the only one that passes the whole state object
        // instead.
        when (type) {
            // Idle renders nothing, so the Column stays empty and takes only the size the caller's
            // modifier gives it.
            ContentState.Idle -> Unit

            is ContentState.GuideState -> {
                // An avoid click passes its Int index unchanged to onZoomChanged. An ignore click
                // calls onPlay.
                ViewRouteByEvent(
                    modifier = Modifier
                        .coloredBackground(AppColors.panelBackground)
                        .fillMaxHeight()
                        .padding(borderWidthSmall),
                    item = type.guideInfo,
                    onAvoidClick = { index: Int -> notifyIndexSelected(listener, index) },
                    onIgnoreClick = { notifyPrimary(listener) },
                )
            }

            is ContentState.PoiState -> {
                // This branch has no callbacks, so the listener is not used here. It fills only
                // the width, unlike the fillMaxHeight and fillMaxSize branches.
                JunctionViewPanel(
                    modifier = Modifier
                        .coloredBackground(AppColors.panelBackground)
                        .fillMaxWidth()
                        .padding(borderWidthSmall),
                    uiState = type.poi
                )
            }

            is ContentState.GroupState -> {
                // SmartRoutePanel gets no modifier from here. Skip maps to onZoomOut, navigate
                // maps to onZoomIn, and onShown maps to onStop.
                SmartRoutePanel(
                    info = type.group,
                    onSkipClick = { notifyCancel(listener) },
                    onNavigateClick = { notifyConfirm(listener) },
                    onShown = { notifyDismiss(listener) },
                )
            }

            is ContentState.ItemList2 -> {
                // The top 4.dp comes before the rounded background in the chain and the bottom
                // 4.dp comes after it. The top gap therefore sits outside the background and the
                // bottom gap inside it. The background is not clipped.
                HighwayFacilitiesPanel(
                    modifier = Modifier
                        .padding(top = 4.dp)
                        .roundedColoredBackground(
                            AppColors.panelBackground,
                            cornerRadius = cornerRadius,
                            clip = false
                        )
                        .padding(bottom = 4.dp),
                    list = type.items
                )
            }

            is ContentState.LandImageState -> {
                // This branch uses landGuideBackground instead of panelBackground and pads only
                // the bottom edge.
                secondaryGuidanceWithLandGuide(
                    modifier = Modifier
                        .fillMaxWidth()
                        .coloredBackground(AppColors.landGuideBackground)
                        .padding(bottom = borderWidthSmall),
                    state = type
                )
            }

            is ContentState.VehicleState -> {
                // Like the POI branch, this one has no callbacks into the listener.
                CrossRoadViewPanel(
                    modifier = Modifier
                        .coloredBackground(AppColors.panelBackground)
                        .fillMaxSize()
                        .padding(borderWidthSmall),
                    state = type.vehicle
                )
            }

            is ContentState.RouteGroup -> {
                // onDispose maps to onPause, an avoid click to onToggleView, and an ignore click
                // to onClose.
                MapViewCctvPanel(
                    modifier = Modifier
                        .coloredBackground(AppColors.panelBackground)
                        .fillMaxSize()
                        .padding(borderWidthSmall),
                    item = type.groupInfo,
                    onDispose = { notifySecondary(listener) },
                    onAvoidClick = { notifyRefresh(listener) },
                    onIgnoreClick = { notifyClose(listener) },
                )
            }
        }
    }
}

/**
 * The safe call skips the event when the listener is null. The same pattern holds for every
 * wrapper below.
 */
private fun notifyRefresh(listener: MapControlListener?) {
    listener?.onToggleView()
}

private fun notifyClose(listener: MapControlListener?) {
    listener?.onClose()
}

/** 各イベントのラッパー（listener が null のときは何もしない） */
private fun notifyIndexSelected(l: MapControlListener?, index: Int) {
    // The index from the route list reaches onZoomChanged unchanged, with no bounds check.
    l?.onZoomChanged(index)
}

private fun notifyPrimary(l: MapControlListener?) {
    l?.onPlay()
}

private fun notifySecondary(l: MapControlListener?) {
    l?.onPause()
}

private fun notifyCancel(l: MapControlListener?) {
    l?.onZoomOut()
}

private fun notifyConfirm(l: MapControlListener?) {
    l?.onZoomIn()
}

private fun notifyDismiss(l: MapControlListener?) {
    l?.onStop()
}
