/*
 * Groups two NaviSettings values behind one context-taking accessor: the default view-mode flag
 * and the map theme index. setEnabled takes an Int even though isEnabled returns a Boolean.
 */
package app.mapdisplay

import android.content.Context
import com.tortafen.navi.NaviSettings

class SettingsFlagAccessor {
    fun isEnabled(ctx: Context): Boolean = NaviSettings.ViewModeSettings.isDefaultViewMode(ctx)
    fun getMode(ctx: Context): Int = NaviSettings.MapThemeSettings.getThemeIndex(ctx)
    fun setMode(ctx: Context, value: Int) = NaviSettings.MapThemeSettings.setThemeIndex(ctx, value)
    fun setEnabled(ctx: Context, value: Int) = NaviSettings.ViewModeSettings.setViewMode(ctx, value)
}
