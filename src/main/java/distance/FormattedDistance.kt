package distance

/** A distance made ready to show: the number text as DistanceFormatter pads it, and its unit. */
class FormattedDistance(val meters: Int, val distance: String, val unit: String, val isKm: Boolean) {
    val displayText: String
        get() = distance + unit

    fun text(): String = displayText
}
