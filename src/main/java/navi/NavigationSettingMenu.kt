/*
 * Builds the navigation settings panel in Compose from a MapViewSettingMenuUiState snapshot: a top
 * bar, a vehicle and route-method section, a view-mode row and a live-traffic switch, with divider
 * lines between them. None of these composables keeps state of its own. Every shown value comes in
 * as a parameter, and every user action goes to an optional NaviViewCallbacks. When no callback is
 * given, the menu still draws, but taps and toggles do nothing. Each row follows the same layout:
 * an icon, a weighted label that takes the spare width, then a trailing value or control.
 */
package navi

import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Switch
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import app.navi.panel.NaviViewCallbacks
import com.tortafen.naviking.telemetrics.R
import ui.compose.component.DivLine
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import app.navi.route.VehicleType
import vehicle.Vehicle
import app.route.MenuTopBar
import app.main.MapViewSettingMenuUiState

@Composable
fun MapViewMainMenu(
    uiState: MapViewSettingMenuUiState,
    callback: NaviViewCallbacks? = null
) {
    Column(
        modifier = Modifier.padding(8.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        MenuTopBar(title = "導航設定", showBack = true, onBack = {
            callback?.onDismiss()
        }, showClose = false)

        // Only entries of the vehicle list that are Vehicle instances pass the filter, and each is
        // reduced to its route plan's appIndex. For example, three entries where one is not a
        // Vehicle give two indices. A selected vehicle is passed straight to onRouteChanged, and a
        // route-mode click calls onRefresh.
        VehicleSelectorWithRouteMethodSection(
            modifier = Modifier.fillMaxWidth(),
            list = uiState.vehicleList.filterIsInstance<Vehicle>().map { it.routePlan.vehicleData.appIndex },
            currentVehicleUiType = uiState.currentVehicleUiType,
            currentVehicleName = uiState.currentVehicleName,
            routeMethodText = uiState.routeMethodText,
            onTopVehicleSelected = {
                callback?.onRouteChanged(it)
            },
            onRouteModeChangeClick = {
                callback?.onRefresh()
            }
        )

        MenuViewModeItem(
            viewModeText = uiState.viewModeText,
            callback = callback,
        )

        DivLine(
            modifier = Modifier
                .padding(vertical = 4.dp)
                .alpha(0.8f)
        )

        MenuTmcItem(uiState.enableTmc, callback)

        DivLine(
            modifier = Modifier
                .padding(vertical = 4.dp)
                .alpha(0.8f)
        )
    }
}

@Composable
fun MenuTmcItem(
    isEnabled: Boolean,
    callback: NaviViewCallbacks? = null
) {
    Row {
        Image(
            painter = painterResource(id = R.drawable.map_menu_traffic),
            contentDescription = "voice",
        )

        // weight(1f) makes the label take the width left over by the icon and switch, which pushes
        // the switch toward the row's end.
        Text(
            "即時路況",
            modifier = Modifier
                .weight(1f)
                .align(Alignment.CenterVertically),
            color = Color.White
        )

        // The switch is controlled by isEnabled alone, so a toggle only reaches the callback. It
        // shows the new position only after the caller recomposes this item with an updated value.
        Switch(checked = isEnabled, onCheckedChange = {
            callback?.setVisible(it)
        })
    }
}

@Composable
fun MenuViewModeItem(
    viewModeText: String,
    callback: NaviViewCallbacks? = null
) {
    // The whole row is the tap target, and a tap calls the callback's onStop.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(top = 0.dp, bottom = 0.dp)
            .clickable(onClick = { callback?.onStop() }),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {

        Image(
            painter = painterResource(id = R.drawable.map_menu_view),
            contentDescription = "voice",
        )

        Text(
            "導航視角",
            modifier = Modifier
                .weight(1f)
                .align(Alignment.CenterVertically),
            color = Color.White
        )

        // The current view mode is shown in HighlightColor just before the arrow icon.
        Text(
            text = viewModeText,
            color = HighlightColor,
            modifier = Modifier
                .align(Alignment.CenterVertically)
                .padding(end = 4.dp)
        )

        // Action Arrow
        MenuArrowIcon(Modifier.align(Alignment.CenterVertically), HighlightColor)
    }
}

@Composable
fun MenuRoutingModeItem(
    modifier: Modifier,
    enabled: Boolean = true,
    currentVehicleName: String,
    routeMethodText: String,
    onRouteModeChangeClick: () -> Unit
) {
    // The caller's modifier is extended rather than replaced, so its own settings apply before
    // this padding and the click handler.
    Row(
        modifier = modifier
            .fillMaxWidth()
            .padding(top = 12.dp, bottom = 8.dp)
            .clickable(onClick = { onRouteModeChangeClick() })
    ) {
        // Padding placed after weight insets the vehicle name inside its weighted slot. Because
        // Row measures the route method text and arrow first, a long route method narrows this
        // name.
        Text(
            text = currentVehicleName,
            modifier = Modifier
                .weight(1f)
                .align(Alignment.CenterVertically)
                .padding(start = 16.dp),
            color = Color.White
        )

        // Route method and arrow are only highlighted while the item is enabled
        val textColor = if (enabled) HighlightColor else Color.Gray

        // maxLines = 1 keeps the route method on a single line, so the row height stays set by the
        // tallest element.
        Text(
            text = routeMethodText,
            modifier = Modifier
                .align(Alignment.CenterVertically)
                .padding(end = 8.dp),
            color = textColor,
            maxLines = 1
        )

        // Action Arrow
        MenuArrowIcon(Modifier.align(Alignment.CenterVertically), textColor)
    }
}

@Composable
fun MenuCloseButton(
    modifier: Modifier = Modifier,
    onClose: () -> Unit
) {
    // The caller's modifier goes to the IconButton, so it sizes and places the touch target, and
    // each click calls onClose.
    IconButton(onClick = { onClose() }, modifier = modifier) {
        Icon(imageVector = Icons.Filled.Close, contentDescription = "close")
    }
}
