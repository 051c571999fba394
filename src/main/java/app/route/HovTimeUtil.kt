/*
 * Converts Durations measured from the epoch into Asia/Taipei wall-clock values: toDateTime gives
 * a LocalDateTime for interval comparisons, and formatTime gives "HH:mm" text.
 */
package app.route

import java.time.Instant
import java.time.LocalDateTime
import java.time.ZoneId
import java.time.format.DateTimeFormatter
import kotlin.time.Duration

object HovTimeUtil {

    private val TIME_FORMATTER = DateTimeFormatter.ofPattern("HH:mm")
    private val TAIPEI_ZONE = ZoneId.of("Asia/Taipei")
    val interchangePattern = Regex("交流道[\\s\\u3000]*")

    fun formatTime(time: Duration): String {
        return time.formatClock()
    }

    fun toDateTime(time: Duration): LocalDateTime {
        return time.toTaipeiDateTime()
    }

    private fun Duration.toTaipeiDateTime(): LocalDateTime {
        // The value is cut to whole milliseconds since the epoch before the zone is applied.
        return Instant.ofEpochMilli(inWholeMilliseconds).atZone(TAIPEI_ZONE).toLocalDateTime()
    }

    private fun Duration.formatClock(): String {
        // INFINITE marks a missing time and is shown as "-" without being converted.
        if (this == Duration.INFINITE) {
            return "-"
        }
        return toTaipeiDateTime().format(TIME_FORMATTER)
    }
}
