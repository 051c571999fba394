/*
 * VehicleSelectorWithRouteMethodSection stacks a vehicle selection list above a routing-mode menu
 * item inside one Column. The Column has a rounded vehicleSectionBackground with 8.dp corners and
 * 6.dp of vertical padding. The section holds no state of its own: the caller supplies the list,
 * the current vehicle and the texts, and both user actions are forwarded straight to the caller's
 * lambdas.
 */
package navi

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.modifier.roundedColoredBackground
import app.navi.route.VehicleType
import app.theme2.AppColors
import dalraro.VehicleSelectedListPanel

/**
 * 車種選択ボタン最上部と検索ルートの手段上面ボタン
 */
@Composable
fun VehicleSelectorWithRouteMethodSection(
    modifier: Modifier,
    list: List<VehicleType>,
    currentVehicleUiType: VehicleType,
    currentVehicleName: String,
    routeMethodText: String,
    onTopVehicleSelected: (VehicleType) -> Unit,
    onRouteModeChangeClick: () -> Unit,
) {
    Column(
        modifier = modifier
            .roundedColoredBackground(AppColors.vehicleSectionBackground, cornerRadius = 8.dp)
            .padding(vertical = 6.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // padding(16.dp, 8.dp) means 16.dp horizontal and 8.dp vertical. Each checkbox click
        // forwards the VehicleType it belongs to, unchanged, to onTopVehicleSelected.
        VehicleSelectedListPanel(
            modifier = Modifier
                .padding(16.dp, 8.dp),
            list = list,
            currentVehicleUiType = currentVehicleUiType,
            onCheckBoxClick = { onTopVehicleSelected(it) }
        )
        // enabled is always true here, so the routing-mode item is never disabled by this section.
        // It receives a bare Modifier rather than anything derived from the caller's modifier.
        MenuRoutingModeItem(
            modifier = Modifier,
            enabled = true,
            currentVehicleName = currentVehicleName,
            routeMethodText = routeMethodText,
            onRouteModeChangeClick = { onRouteModeChangeClick() }
        )
    }
}
