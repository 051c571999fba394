/*
 * Turns an engine remaining-route record into display values: ETA text, distance text or a
 * formatted distance, and a duration in seconds.
 */
package app.navi.guidance

import app.navi.ui.DurationInfo
import com.tortafen.engine.struct.RG_REMAIN_INFO
import com.tortafen.utility.DistanceFormatter
import distance.FormattedDistance

internal abstract class RemainInfoFormat {
    companion object {
        fun formatEta(remainInfo: RG_REMAIN_INFO): String =
            remainInfo.run {
                // The hours come from the top digits and the minutes from the next two, so an
                // etaTime of 143500 gives "14:35" and the last two digits are dropped.
                String.format("%02d:%02d", remainInfo.etaTime / 10000, (remainInfo.etaTime / 100) % 100)
            }

        fun formatDistance(remainInfo: RG_REMAIN_INFO, showUnit: Boolean = true): String = remainInfo
            .run {
                DistanceFormatter.formatDistance(remainInfo.dist, true, showUnit).displayText
            }

        /**
         * Uses the same formatter as formatDistance with both flags false, and returns the whole
         * FormattedDistance rather than its text.
         */
        fun distanceDisplayText(remainInfo: RG_REMAIN_INFO): FormattedDistance =
            DistanceFormatter.formatDistance(remainInfo.dist, false, false)

        fun toEtaInfo(remainInfo: RG_REMAIN_INFO): DurationInfo = DurationInfo(
            totalSec = remainInfo.time * 60
        )
    }
}
