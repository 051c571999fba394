/*
 * Formats epoch seconds as local date-time text.
 */
package app.trip.planner

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

/**
 * Utility class for  date formatting
 */
object DateFormatter {
    fun formatEpochSeconds(epochSeconds: Long): String {
        val calendar = Calendar.getInstance()
        // Calendar works in milliseconds, so seconds are scaled by 1000: 90 becomes 90000.
        calendar.timeInMillis = epochSeconds * 1000
        val sdf = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault())
        return sdf.format(calendar.time)
    }
}
