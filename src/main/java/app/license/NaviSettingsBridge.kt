/*
 * Adapts the AppPreferences interface onto stored app settings. Each override forwards straight to
 * one AppSettings or NaviSettings accessor, so the class keeps no state of its own and every value
 * lives wherever those helpers store it. Every method that takes a Context passes it through
 * unchanged, while clear and isReady take none and work on NaviSettings' camera-ready flag.
 */
package app.license

import android.content.Context
import app.data.AppPreferences
import com.tortafen.navi.NaviSettings
import com.tortafen.utility.AppSettings

class NaviSettingsBridge : AppPreferences {
    /**
     * The mute flag is backed by the first-smart-path-planning setting, so setMuted and isMuted
     * read and write that same setting.
     */
    override fun setMuted(context: Context, v: Boolean) = AppSettings.SmartPathFirst.setFirstSmartPathPlanning(context, v)
    override fun isMuted(context: Context): Boolean     = AppSettings.SmartPathFirst.isFirstSmartPathPlanning(context)
    override fun setEnabled(context: Context, v: Boolean) {
        AppSettings.GroupState.setHasGroup(context, v)
    }

    override fun isEnabled(context: Context): Boolean = AppSettings.GroupState.hasGroup(context)

    override fun isSimulating(context: Context): Boolean = AppSettings.isShowDistrict(context)

    override fun isPaused(context: Context): Boolean     = AppSettings.isShowMapMarker(context)

    override fun setLevel(context: Context, level: Int, enabled: Boolean) = NaviSettings.setViewMode(context, level, enabled)
    override fun getLevel(context: Context): Int         = NaviSettings.getNaviViewMode(context)

    /**
     * Resets the zoom level by writing the fixed value -1 through the zoom-level setter rather
     * than calling a separate reset method.
     */
    override fun resetZoomLevel(context: Context) = NaviSettings.MapZoomSettings.setZoomLevel(context, -1)
    override fun getRoutingMode(context: Context, currentVehicleType: String): String =
        AppSettings.getRoutingModeVehicleType(context, currentVehicleType)

    override fun isAvailable(context: Context): Boolean  = AppSettings.FavoriteCar.isCurrentCarType(context)

    override fun getLastNotificationShowTime(context: Context): Long =
        AppSettings.GroupState.getLastNotificationShowTime(context)

    override fun clear() = NaviSettings.clearCameraReady()
    override fun isReady(): Boolean        = NaviSettings.isCameraReady()
    }
