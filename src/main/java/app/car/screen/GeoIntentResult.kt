package app.car.screen

/**
 * The defaults let GeoIntentResult() stand for an empty result with no name and no items.
 */
data class GeoIntentResult(
    val displayName: String = "",
    val list: List<Any> = emptyList()
)
