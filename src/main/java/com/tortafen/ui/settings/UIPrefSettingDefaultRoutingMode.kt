package com.tortafen.ui.settings

import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.os.Bundle
import androidx.activity.viewModels
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.selection.selectable
import app.theme2.naviKingTheme
import androidx.compose.material.RadioButton
import androidx.compose.material.Text
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.unit.dp
import app.mapdisplay.RoutePlanSetting
import app.navi.guidance.RouteType
import app.navigation2.RoutePlanViewModel
import com.tortafen.model.route.RoutePlanMethod
import com.tortafen.naviking.telemetrics.R

/**
 * The default routing-mode setting; its Hilt base injects it through RoutingModeListener. It opens
 * with the route type to show and whether it comes from the car. Each routing mode (vehicle type)
 * the view model offers is a row; choosing one stores it for that route type.
 */
class UIPrefSettingDefaultRoutingMode : InjectableDefaultRoutingActivity() {

    var routeType: RouteType = RouteType.ROUTE_TYPE_PLAN_0
        private set

    var fromCar = false
        private set

    private val viewModel: RoutePlanViewModel by viewModels()

    override fun getLayoutResId(): Int = R.layout.ui_compose_screen

    override fun parseArgs(args: Bundle?) {
        routeType = RouteType.fromCode(args?.getInt(EXTRA_ROUTE_TYPE) ?: 0)
        fromCar = args?.getBoolean(EXTRA_FROM_CAR) ?: false
    }

    override fun setupContent() {
        val setting = RoutePlanSetting(routeType)
        findViewById<ComposeView>(R.id.compose_view).setContent {
            naviKingTheme {
                var selected by remember { mutableStateOf(viewModel.getRoutingMode(setting.vehicleTypeKey)) }
                Column(Modifier.padding(16.dp)) {
                    for (mode in viewModel.getVehicleNames()) {
                        Row(Modifier.selectable(mode == selected) {
                            selected = mode
                            select(setting, mode)
                        }.padding(8.dp)) {
                            RadioButton(selected = mode == selected, onClick = null)
                            Text(mode, Modifier.padding(start = 8.dp), Color.White)
                        }
                    }
                }
            }
        }
    }

    /** Stores the mode, marks its vehicle for the route and resets the route method, as the car's vehicle setting does. */
    private fun select(setting: RoutePlanSetting, mode: String) {
        viewModel.saveVehicleSelection(setting.vehicleTypeKey, mode)
        viewModel.updateRouteUi(routeType, viewModel.resolveVehicleType(setting))
        viewModel.applyRoutePlanOption(RoutePlanMethod.RP_METHOD_OPTIMAL, false)
        viewModel.resetRoutePlan()
    }

    override fun onReady() {}

    override fun onSharedPreferenceChanged(sharedPreferences: SharedPreferences?, key: String?) {}

    companion object {
        private const val EXTRA_ROUTE_TYPE = "route_type"
        private const val EXTRA_FROM_CAR = "from_car"

        @JvmStatic
        fun createIntent(context: Context, routeType: RouteType, fromCar: Boolean): Intent =
            Intent(context, UIPrefSettingDefaultRoutingMode::class.java)
                .putExtra(EXTRA_ROUTE_TYPE, routeType.code)
                .putExtra(EXTRA_FROM_CAR, fromCar)
    }
}
