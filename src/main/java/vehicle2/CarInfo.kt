/*
 * A car's height, width and weight, each of which may be null when unknown.
 */
package vehicle2

data class CarInfo(
    val carHeight: Int?,
    val carWidth: Int?,
    val carWeight: Int?
)
