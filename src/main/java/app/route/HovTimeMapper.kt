/*
 * Turns a list of restriction records into display rows. mapItems sorts the records by estimated
 * arrival start, then toDisplayItem builds each row: restriction and arrival windows become
 * "HH:mm-HH:mm" text through HovTimeUtil, the interchange name is normalized, a highway badge is
 * picked from the road name, and the row is flagged when the arrival falls inside the restriction.
 * The flag uses the private DateTimeInterval class, which treats a restriction spanning several
 * days as a daily time-of-day window. Times carried as Duration.INFINITE show as "-" and never
 * count as overlapping.
 */
package app.route

import com.tortafen.model.route.HovInformation
import com.tortafen.naviking.telemetrics.R
import java.time.LocalDate
import java.time.LocalDateTime
import kotlin.time.Duration
import traffic.hover.HoverInfo

object HovTimeMapper {

    /**
     * Sorting is stable, so records with equal arrival starts keep their input order; an empty
     * list gives an empty list.
     */
    fun mapItems(information: List<HovInformation>): List<HoverInfo> {
        return information.sortedWith(ArrivalComparator()).map { item ->
            toDisplayItem(item)
        }
    }

    private fun toDisplayItem(information: HovInformation): HoverInfo {
        return HoverInfo(
            roadName = information.highwayName,
            location = formatInterchange(information.interchangeName),
            controlTime = "${formatTime(information.restrictionStartTime)}-${formatTime(information.restrictionEndTime)}",
            estimatedArrivalTime = "${formatTime(information.estimatedArrivalStartTime)}-${formatTime(information.estimatedArrivalEndTime)}",
            isControlling = isArrivalOverlapping(information),
            roadIconRes = getHighwayIcon(information.highwayName),
            controlStartTime = formatTime(information.restrictionStartTime),
        )
    }

    /**
     * If either window cannot form an interval (an INFINITE endpoint, or start after end), the row
     * is marked as not controlling instead of failing.
     */
    private fun isArrivalOverlapping(information: HovInformation): Boolean {
        val restrictionInterval = DateTimeInterval.Factory.create(
            information.restrictionStartTime,
            information.restrictionEndTime,
        ) ?: return false
        val arrivalInterval = DateTimeInterval.Factory.create(
            information.estimatedArrivalStartTime,
            information.estimatedArrivalEndTime,
        ) ?: return false

        return restrictionInterval.overlapsArrival(arrivalInterval)
    }

    private fun getHighwayIcon(highwayName: String): Int? {
        // Whitespace is removed so "國道 1" and "國道1" match alike. Branches are substring tests
        // checked top to bottom, so longer names must come first: "國道10" sits above "國道1" because
        // it contains it, and the 甲 variants sit above their plain numbers. A name that matches
        // nothing gives null, so the row has no badge.
        val normalizedName = highwayName.filterNot { it.isWhitespace() }
        return when {
            "國道10" in normalizedName || "國10" in normalizedName -> R.drawable.icon_highway10
            "國道1" in normalizedName || "國1" in normalizedName -> R.drawable.icon_highway1
            "國道2甲" in normalizedName || "國2甲" in normalizedName -> R.drawable.icon_highway2a
            "國道2" in normalizedName || "國2" in normalizedName -> R.drawable.icon_highway2
            "國道3甲" in normalizedName || "國3甲" in normalizedName -> R.drawable.icon_highway3a
            "國道3" in normalizedName || "國3" in normalizedName -> R.drawable.icon_highway3
            "國道4" in normalizedName || "國4" in normalizedName -> R.drawable.icon_highway4
            "國道5" in normalizedName || "國5" in normalizedName -> R.drawable.icon_highway5
            "國道6" in normalizedName || "國6" in normalizedName -> R.drawable.icon_highway6
            "國道8" in normalizedName || "國8" in normalizedName -> R.drawable.icon_highway8
            "台61" in normalizedName -> R.drawable.icon_highway61_s
            "台62" in normalizedName -> R.drawable.icon_highway62
            "台64" in normalizedName -> R.drawable.icon_highway64
            "台65" in normalizedName -> R.drawable.icon_highway65_s
            "台66" in normalizedName -> R.drawable.icon_highway66
            "台68" in normalizedName -> R.drawable.icon_highway68
            "台72" in normalizedName -> R.drawable.icon_highway72
            "台74" in normalizedName -> R.drawable.icon_highway74
            "台76" in normalizedName -> R.drawable.icon_highway76
            "台78" in normalizedName -> R.drawable.icon_highway78
            "台82" in normalizedName -> R.drawable.icon_highway82
            "台84" in normalizedName -> R.drawable.icon_highway84
            "台86" in normalizedName -> R.drawable.icon_highway86
            "台88" in normalizedName -> R.drawable.icon_highway88
            else -> null
        }
    }

    private fun formatTime(unixTimestamp: Duration): String {
        return HovTimeUtil.formatTime(unixTimestamp)
    }

    private fun formatInterchange(name: String): String {
        // Any run of whitespace after 交流道, including the full-width U+3000 space, becomes one
        // ASCII space; a name ending in 交流道 gains a trailing space.
        return HovTimeUtil.interchangePattern.replace(name, "交流道 ")
    }

    /**
     * Closed span of Taipei local date-times; intersect and overlaps both treat the endpoints as
     * inclusive.
     */
    private class DateTimeInterval(
        val startTime: LocalDateTime,
        val endTime: LocalDateTime,
    ) {

        companion object Factory {
            /**
             * Returns null when either timestamp equals Duration.INFINITE or the start is after the
             * end. The caller then reports no overlap.
             */
            fun create(startTimestamp: Duration, endTimestamp: Duration): DateTimeInterval? {
                if (startTimestamp == Duration.INFINITE || endTimestamp == Duration.INFINITE) {
                    return null
                }

                val startTime = HovTimeUtil.toDateTime(startTimestamp)
                val endTime = HovTimeUtil.toDateTime(endTimestamp)

                return if (startTime > endTime) {
                    null
                } else {
                    DateTimeInterval(
                        startTime = startTime,
                        endTime = endTime,
                    )
                }
            }
        }

        /**
         * Lists the days on which a daily window could start and still touch the arrival: the
         * arrival's start and end dates, plus the day before each when the window crosses
         * midnight. When the arrival lies within one day the dates repeat, which only repeats the
         * same check.
         */
        private fun datesBetween(
            arrivalInterval: DateTimeInterval,
            twoDates: Boolean,
        ): List<LocalDate> {
            return buildList {
                add(arrivalInterval.startTime.toLocalDate())
                add(arrivalInterval.endTime.toLocalDate())

                if (twoDates) {
                    // get(0) and get(1) read the two dates added just above, so these lines must
                    // come after them.
                    add(get(0).minusDays(1))
                    add(get(1).minusDays(1))
                }
            }
        }

        /**
         * Returns the shared span, or null when the two are disjoint; spans that only touch give a
         * zero-length interval.
         */
        fun intersect(another: DateTimeInterval): DateTimeInterval? {
            val startTime = maxOf(this.startTime, another.startTime)
            val endTime = minOf(this.endTime, another.endTime)

            return if (startTime > endTime) {
                null
            } else {
                DateTimeInterval(
                    startTime = startTime,
                    endTime = endTime,
                )
            }
        }

        /**
         * Touching counts as overlapping: 08:00-09:00 and 09:00-10:00 overlap.
         */
        fun overlaps(another: DateTimeInterval): Boolean {
            return when {
                this.startTime > another.endTime -> false
                this.endTime < another.startTime -> false
                else -> true
            }
        }

        /**
         * A restriction that starts and ends on the same date is compared directly. Otherwise its
         * times of day define a window that repeats each day. Example: a restriction from day 1
         * 07:00 to day 3 09:00 with an arrival on day 2 from 12:00 to 13:00 tests only day 2's
         * 07:00-09:00 window and returns false.
         */
        fun overlapsArrival(arrivalInterval: DateTimeInterval): Boolean {
            if (this.startTime.toLocalDate() == this.endTime.toLocalDate()) {
                return this.overlaps(arrivalInterval)
            }

            // Equal start and end times of day make each daily window a single instant.
            val startLocalTime = this.startTime.toLocalTime()
            val endLocalTime = this.endTime.toLocalTime()

            // The daily restriction window crosses midnight when it ends earlier in the day than it starts.
            val twoDates = endLocalTime < startLocalTime
            val candidateDates = datesBetween(arrivalInterval, twoDates)

            for (date in candidateDates) {
                // A window that crosses midnight ends on the next day. Example: a restriction from
                // day 1 22:00 to day 4 06:00 with an arrival on day 2 from 01:00 to 02:00 tries
                // day 1, whose window runs from day 1 22:00 to day 2 06:00 and covers the arrival.
                val endDate = if (twoDates) {
                    date.plusDays(1)
                } else {
                    date
                }

                val startTime = date.atTime(startLocalTime)
                val endTime = endDate.atTime(endLocalTime)
                val candidateInterval = DateTimeInterval(startTime, endTime)

                // Clipping to this restriction stops the first and last daily windows from
                // reaching past its real ends. A null intersection makes the expression null,
                // which does not equal true.
                if (candidateInterval.intersect(this)?.overlaps(arrivalInterval) == true) {
                    return true
                }
            }

            return false
        }

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is DateTimeInterval) return false

            if (startTime != other.startTime) return false
            if (endTime != other.endTime) return false

            return true
        }

        override fun hashCode(): Int {
            var result = startTime.hashCode()
            result = 31 * result + endTime.hashCode()
            return result
        }

        override fun toString(): String {
            return "HovDateTimeInterval(startTime=$startTime, endTime=$endTime)"
        }
    }

    /**
     * Sorts by arrival start in ascending order; Duration.INFINITE compares above every finite
     * value, so rows with an unknown arrival come last.
     */
    private class ArrivalComparator : Comparator<HovInformation> {
        override fun compare(left: HovInformation, right: HovInformation): Int {
            return compareValues(left.estimatedArrivalStartTime, right.estimatedArrivalStartTime)
        }
    }
}
