package prefs

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import androidx.core.content.ContextCompat
import com.tortafen.utility.AppSettings
import com.tortafen.utility.AppUtils
import com.tortafen.utility.CallResult
import com.tortafen.utility.PermissionUtil

/**
 * Settings and checks the screens read before they act: missing network or location, the
 * permission gate, the search-type prompt and the stored route-plan vehicle.
 */
object PermissionPrefs {

    private const val PREFS = "NaviKing2_Settings"
    private const val KEY_SEARCH_TYPE_PROMPT = "search_type_prompt_needed"
    private const val KEY_OWNER_INFO_UPDATE_TIME = "owner_info_last_update_time"

    /** A condition read when asked: value() is true when it holds. */
    fun interface Pref {
        fun value(): Boolean
    }

    /** Holds when the device has no network connection. */
    fun getNetworkPref(context: Context): Pref = Pref { !AppUtils.hasNetworkConnection(context) }

    /** Holds when the app may not read the fine location. */
    fun getLocationPref(context: Context): Pref = Pref {
        ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) !=
            PackageManager.PERMISSION_GRANTED
    }

    /** True when every permission the app starts with is granted. */
    fun hasPermissions(context: Context): Boolean =
        PermissionUtil.getPermissionStatus(context) is CallResult.EmptyResult

    fun isSearchTypePromptNeeded(context: Context): Boolean =
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getBoolean(KEY_SEARCH_TYPE_PROMPT, true)

    fun setSearchTypePromptNeeded(context: Context, needed: Boolean) {
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putBoolean(KEY_SEARCH_TYPE_PROMPT, needed).apply()
    }

    fun setLastUpdateTime(context: Context, time: Long) {
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putLong(KEY_OWNER_INFO_UPDATE_TIME, time).apply()
    }

    fun getRoutingModeByVehicleType(context: Context, vehicleTypeKey: String): String =
        AppSettings.getRoutingModeVehicleType(context, vehicleTypeKey)

    /** The vehicle type name stored under a route plan's key. */
    fun getRoutePlanSetting(context: Context, planKey: String): String? =
        AppSettings.getRoutingModeVehicleType(context, planKey)
}
