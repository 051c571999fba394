package app.search2

/**
 * The text shown in a result row's distance slot.
 */
@JvmInline
value class PoiDistance(val value: String)

fun asText(text: String): PoiDistance = PoiDistance(text)

fun String.asCurrentDistanceText(): PoiDistance = PoiDistance(this)
