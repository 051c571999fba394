package repository

import android.content.Context
import com.tortafen.utility.AppSettings

/**
 * The settings the view models read and write, kept in the app's stored settings.
 */
class SettingRepository {

    fun isGroupEnabled(context: Context): Boolean = AppSettings.GroupState.hasGroup(context)

    fun isGroupLocationShared(context: Context): Boolean =
        AppSettings.GroupState.shouldUpdateLocation(context)

    fun setInGroup(context: Context, inGroup: Boolean) =
        AppSettings.GroupState.setHasGroup(context, inGroup)

    fun setGroupJoined(context: Context, joined: Boolean) = setInGroup(context, joined)

    fun updateGroupSelected(context: Context, selected: Boolean) = setInGroup(context, selected)

    fun saveState(context: Context, inGroup: Boolean) = setInGroup(context, inGroup)

    fun isFeatureEnabled(context: Context): Boolean =
        AppSettings.SmartPathFirst.isFirstSmartPathPlanning(context)

    fun setFeatureEnabled(context: Context, enabled: Boolean) =
        AppSettings.SmartPathFirst.setFirstSmartPathPlanning(context, enabled)

    fun isCarSelected(context: Context): Boolean = AppSettings.FavoriteCar.isCurrentCarType(context)

    fun getString(context: Context, key: String): String? =
        AppSettings.getSettingsPreferences(context, "NaviKing2_Settings").getString(key, null)
}
