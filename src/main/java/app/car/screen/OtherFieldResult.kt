package app.car.screen

/**
 * Pairs a field name with a list whose element type is unchecked.
 */
internal data class OtherFieldResult(
    val field: String,
    val list: List<*>
)
