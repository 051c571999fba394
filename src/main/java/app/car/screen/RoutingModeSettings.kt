/*
 * Backs the routing-mode settings: whether route changes are allowed is read from and saved to the
 * navigation voice setting. The title resource depends on whether navigation is active, and
 * running state comes from NaviController.canRoute.
 */
package app.car.screen

import androidx.car.app.CarContext
import com.tortafen.naviking.telemetrics.R
import com.tortafen.navi.NaviController
import com.tortafen.navi.NaviSettings

internal class RoutingModeSettings {
    private val helper: RoutingDisplayHelper = RoutingDisplayHelper()

    fun isRouteChangeAllowed(carContext: CarContext): Boolean {
        return NaviSettings.VoiceSettings.isNavigationVoiceEnabled(carContext)
    }

    fun getRoutingModeTitle(inNavi: Boolean): Int {
        if (inNavi) return R.string.auto_setting_routing_mode_title_in_navi_change_route
        return R.string.auto_setting_routing_mode_title
    }

    fun isNaviRunning(): Boolean {
        return NaviController.canRoute()
    }

    fun setRouteChangeAllowed(carContext: CarContext, allowed: Boolean) {
        NaviSettings.VoiceSettings.saveNavigationVoice(carContext, allowed)
    }
}
