/*
 * Reads and writes the route resolution mode in RouteSettings, converting between its stored value
 * and DistanceLevel.
 */
package car.ui

import android.content.Context
import com.tortafen.car.navigation.car.DistanceLevel
import com.tortafen.utility.AppSettings.RouteSettings

class AppSettingsNavModeStore {
    fun getMode(context: Context): DistanceLevel {
        val mode = RouteSettings.getResolutionMode(context)
        // The stored value is mapped back through DistanceLevel.fromValue, which mirrors setMode's
        // use of mode.value.
        return DistanceLevel.fromValue(mode)
    }

    fun setMode(context: Context, mode: DistanceLevel) {
        RouteSettings.setResolutionMode(context, mode.value)
    }
}
