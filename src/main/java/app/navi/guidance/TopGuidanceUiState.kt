/*
 * Immutable display state for the next turn, including an optional exit id.
 */
package app.navi.guidance

import androidx.annotation.DrawableRes

data class TopGuidanceUiState(
    val nextTurnRoadName: String,
    val nextTurnRoadDistanceValue: String,
    val nextTurnUnit: String,
    @DrawableRes val nextTurnResId: Int?,
    val highwayExitId: CharSequence?,
    val shouldShowRoundBottomShape: Boolean
) {
    /**
     * A null exit id and an empty one both count as no exit.
     */
    val hasHighwayExit: Boolean = highwayExitId != null && highwayExitId.isNotEmpty()
}
