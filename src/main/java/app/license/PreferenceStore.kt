/*
 * Passes reads and writes of the enabled flag straight to SettingsFlagAccessor, and setEnabled
 * takes an Int rather than a Boolean.
 */
package app.license

import android.content.Context
import app.mapdisplay.SettingsFlagAccessor

class PreferenceStore(
    private val dataSource: SettingsFlagAccessor,
) {
    fun isEnabled(ctx: Context) = dataSource.isEnabled(ctx)

    fun setEnabled(ctx: Context, enabled: Int) {
        dataSource.setEnabled(ctx, enabled)
    }
}
