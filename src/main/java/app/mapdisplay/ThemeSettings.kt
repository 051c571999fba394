/*
 * Combines the theme names, fetched once from NaviBridge at construction, with the theme index
 * stored through SettingsFlagAccessor.
 */
package app.mapdisplay

import android.content.Context
import app.navi2.NaviBridge

class ThemeSettings(private val dataSource: SettingsFlagAccessor) {

    private val themeNames: Array<String> = NaviBridge.MapSettings.getThemeList()
    private val themeCount: Int = themeNames.size

    fun getThemeName(ctx: Context): String {
        val values = themeNames
        val index = dataSource.getMode(ctx)
        // An index outside the list, for example 5 with three themes, gives empty text instead of
        // throwing.
        return values.getOrNull(index) ?: ""
    }

    fun getThemeNames(): Array<String> = themeNames

    fun getThemeIndex(ctx: Context): Int {
        return dataSource.getMode(ctx)
    }

    fun setThemeIndex(ctx: Context, index: Int) {
        dataSource.setMode(ctx, index)
    }
}
