/*
 * Copies a section's travel times from SECTION_CAMERA_GUIDEINFO; the derived values are fixed at
 * construction and do not follow later changes to the var fields.
 */
package app.navigation

import com.tortafen.engine.struct.SECTION_CAMERA_GUIDEINFO

data class DisplaySection(
    var travelTime: Int,
    var minTravelTime: Int,
    var legalTravelTime: Int,
) {
    val isAboveMinTravelTime = travelTime >= minTravelTime
    /**
     * Clamped at zero. For example, min 120 and travel 90 give 30, while travel 130 gives 0.
     */
    val remainingTime: Int = (if (minTravelTime - travelTime > 0) minTravelTime - travelTime else 0)

    companion object {
        fun fromSection(section: SECTION_CAMERA_GUIDEINFO): DisplaySection {
            return DisplaySection(
                section.travelTime,
                section.minTravelTime,
                section.legalTravelTime
            )
        }
    }
}
