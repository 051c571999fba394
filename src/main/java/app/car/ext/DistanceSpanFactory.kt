/*
 * Turns a distance in meters into a DistanceSpan for car templates.
 */
package app.car.ext

import androidx.car.app.model.Distance
import androidx.car.app.model.DistanceSpan

object DistanceSpanFactory {
    fun formatDistance(d: Double): DistanceSpan {
        // Only values strictly above 1000 switch to kilometers: 1500 becomes 1.5 km, while 1000
        // stays 1000 m.
        val dist = if (d > 1000) {
            Distance.create(d / 1000, Distance.UNIT_KILOMETERS)
        } else {
            Distance.create(d, Distance.UNIT_METERS)
        }

        return DistanceSpan.create(dist)
    }
}
