/*
 * Stateless builder of a Bundle holding a usage count, label and types under fixed keys.
 */
package app.navi.data

import android.os.Bundle

class UsageBundle {
    fun createUsageBundle(usageTimes: Int, label: String, types: String) = Bundle().apply {
        putInt("usage_times", usageTimes)
        putString("label", label)
        putString("types", types)
    }
}
