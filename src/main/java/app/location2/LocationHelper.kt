/*
 * Picks the location with the smallest accuracy value from a list that may be null. A null or
 * empty list returns null.
 */
package app.location2

import android.location.Location

abstract class LocationHelper {
    companion object {

        fun pickMostAccurate(locations: List<Location>?) : Location? {
            var result : Location? = null

            locations?.let {
                val iterator = it.iterator()
                if (iterator.hasNext()) {
                    // The first element seeds the result, so a one-element list returns it without
                    // any comparison.
                    result = iterator.next()
                    while (iterator.hasNext()) {
                        val other = iterator.next()
                        // Keeps the smaller accuracy value; on a tie the earlier location stays.
                        if (result!!.accuracy.compareTo(other.accuracy) > 0) {
                            result = other
                        }
                    }
                }
            }

            return result
        }

    }
}
