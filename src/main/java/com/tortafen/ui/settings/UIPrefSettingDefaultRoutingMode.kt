package com.tortafen.ui.settings

import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.os.Bundle
import app.navi.guidance.RouteType
import com.tortafen.naviking.telemetrics.R

/**
 * The default routing-mode setting; its Hilt base injects it through RoutingModeListener. It opens
 * with the route type to show and whether it comes from the car.
 */
class UIPrefSettingDefaultRoutingMode : InjectableDefaultRoutingActivity() {

    var routeType: RouteType = RouteType.ROUTE_TYPE_PLAN_0
        private set

    var fromCar = false
        private set

    override fun getLayoutResId(): Int = R.layout.ui_compose_screen

    override fun parseArgs(args: Bundle?) {
        routeType = RouteType.fromCode(args?.getInt(EXTRA_ROUTE_TYPE) ?: 0)
        fromCar = args?.getBoolean(EXTRA_FROM_CAR) ?: false
    }

    override fun setupContent() {}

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
