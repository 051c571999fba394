package distance

/**
 * A distance made ready to show: the number as text, its unit text ("" when no unit is shown) and
 * whether it is in kilometres.
 */
data class FormattedDistance(
    val meters: Int,
    val distanceText: String,
    val unitText: String,
    val isKm: Boolean
) {
    val displayText: String
        get() = distanceText + unitText
}
