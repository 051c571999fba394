/*
 * Draws the map route overview controls as an overlay that fills the screen: a compass at the top
 * end, and back, zoom-in and zoom-out buttons along the end edge. The public route composable
 * joins each tap to the AutoRefreshViewModel and to the caller's handlers, then passes plain
 * lambdas down. The private screen reads the device orientation and hands it to the toolbar, which
 * picks one of two layouts. No state is kept here, so every recomposition rebuilds the layout from
 * the current configuration.
 */
package app.navi.ui

import android.content.res.Configuration
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.unit.dp
import com.tortafen.naviking.telemetrics.R
import navi.CompassView
import navi.ToolBarButton
import app.main.AutoRefreshViewModel

@Composable
private fun MapRouteOverviewScreen(
    onCompassClick: () -> Unit,
    onBackClick: () -> Unit,
    onZoomInClick: () -> Unit,
    onZoomOutClick: () -> Unit
) {
    // Any orientation other than landscape, including undefined, takes the portrait layout. The
    // value is read again whenever the configuration changes.
    val isLandscape = LocalConfiguration.current.orientation == Configuration.ORIENTATION_LANDSCAPE
    // The toolbar's own fillMaxSize and its alignments are measured against this full-screen box.
    Box(
        modifier = Modifier
            .fillMaxSize()
    ) {
        MapRouteOverviewToolBar(
            modifier = Modifier.fillMaxSize(),
            isLandscape = isLandscape,
            onCompassClick = onCompassClick,
            onBackClick = onBackClick,
            onZoomInClick = onZoomInClick,
            onZoomOutClick = onZoomOutClick
        )
    }
}

/**
 * This is the public entry point. The caller supplies the view model and the GPS-status and zoom
 * handlers, and each tap is wired to both of them here.
 */
@Composable
fun MapRouteOverviewScreenRoute(
    viewModel: AutoRefreshViewModel,
    onGpsStatusClick: () -> Unit,
    onZoomIn: () -> Unit,
    onZoomOut: () -> Unit,
) {
    // Compass and zoom taps call startPolling() before the caller's callback runs. Back goes only
    // to the view model (it ends the countdown at once) and does not start polling.
    MapRouteOverviewScreen(
        onCompassClick = {
            viewModel.startPolling()
            onGpsStatusClick()
        },
        onBackClick = viewModel::refresh,
        onZoomInClick = {
            viewModel.startPolling()
            onZoomIn()
        },
        onZoomOutClick = {
            viewModel.startPolling()
            onZoomOut()
        }
    )
}

/**
 * The modifier is applied only to the outer Box. Children use fresh Modifiers because align works
 * only inside this BoxScope.
 */
@Composable
private fun MapRouteOverviewToolBar(
    modifier: Modifier = Modifier,
    isLandscape: Boolean,
    onCompassClick: () -> Unit,
    onBackClick: () -> Unit,
    onZoomInClick: () -> Unit,
    onZoomOutClick: () -> Unit
) {
    Box(
        modifier = modifier
    ) {
        // The rotation is always the constant 0f, so the compass is drawn unrotated on this
        // screen.
        CompassView(
            modifier = Modifier
                .align(Alignment.TopEnd)
                .padding(top = 16.dp, end = 4.dp),
            rotation = 0f,
            onClick = onCompassClick
        )

        // Both branches wire the same three callbacks. Only where the back button sits changes.
        if (isLandscape) {
            // In landscape the back button sits alone at the vertical center of the end edge
            ToolBarButton(
                modifier = Modifier
                    .align(Alignment.CenterEnd)
                    .padding(end = 4.dp),
                iconRes = R.drawable.map_back_off,
                selectedIconRes = R.drawable.map_back_on,
                contentDescription = "back",
                onClick = onBackClick
            )
            // Arrangement.Bottom packs the children against the bottom padding. Zoom-in ends up
            // directly above zoom-out.
            Column(
                Modifier
                    .align(Alignment.BottomEnd)
                    .padding(end = 4.dp, bottom = 16.dp),
                verticalArrangement = Arrangement.Bottom,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // The off and on drawables give the idle and selected looks of the button.
                ToolBarButton(
                    iconRes = R.drawable.map_tools_zoom_in_off,
                    selectedIconRes = R.drawable.map_tools_zoom_in_on,
                    contentDescription = "zoomIn",
                    onClick = onZoomInClick
                )
                ToolBarButton(
                    iconRes = R.drawable.map_tools_zoom_out_off,
                    selectedIconRes = R.drawable.map_tools_zoom_out_on,
                    contentDescription = "zoomOut",
                    onClick = onZoomOutClick
                )
            }
        } else {
            // The column is bottom-aligned with the same padding as in landscape. Zoom-in and
            // zoom-out therefore keep their positions in both orientations, and back simply stacks
            // above them.
            Column(
                Modifier
                    .align(Alignment.BottomEnd)
                    .padding(end = 4.dp, bottom = 16.dp),
                verticalArrangement = Arrangement.Bottom,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                ToolBarButton(
                    iconRes = R.drawable.map_back_off,
                    selectedIconRes = R.drawable.map_back_on,
                    contentDescription = "back",
                    onClick = onBackClick
                )
                ToolBarButton(
                    iconRes = R.drawable.map_tools_zoom_in_off,
                    selectedIconRes = R.drawable.map_tools_zoom_in_on,
                    contentDescription = "zoomIn",
                    onClick = onZoomInClick
                )
                // As the last child, zoom-out sits lowest, 16dp above the bottom edge.
                ToolBarButton(
                    iconRes = R.drawable.map_tools_zoom_out_off,
                    selectedIconRes = R.drawable.map_tools_zoom_out_on,
                    contentDescription = "zoomOut",
                    onClick = onZoomOutClick
                )
            }
        }
    }
}
