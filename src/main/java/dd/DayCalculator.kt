package dd

import java.time.Instant
import java.time.ZoneId
import java.time.temporal.ChronoUnit

/**
 * Day arithmetic on epoch-millisecond times, by calendar day in the device time zone.
 */
object DayCalculator {
    /**
     * Calendar days from since to time: 1 from 23:00 to 01:00 the next day, negative when time is
     * the earlier one.
     */
    fun dayDiff(time: Long, since: Long): Int {
        val zone = ZoneId.systemDefault()
        val from = Instant.ofEpochMilli(since).atZone(zone).toLocalDate()
        val to = Instant.ofEpochMilli(time).atZone(zone).toLocalDate()
        return ChronoUnit.DAYS.between(from, to).toInt()
    }
}
