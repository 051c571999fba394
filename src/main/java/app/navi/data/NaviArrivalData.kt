/*
 * Arrival settings for navigation, packed into a Bundle where screenOrientation travels under the
 * auto_orientation key rather than a matching name.
 */
package app.navi.data

import android.os.Bundle

data class NaviArrivalData(
    val arrivalNotice: Boolean,
    val remainingDistance: Int,
    val screenOrientation: String
) {
    fun toBundle() = Bundle().apply {
        putBoolean("arrival_notice", arrivalNotice)
        putInt("remaining_distance", remainingDistance)
        putString("auto_orientation", screenOrientation)
    }
}
