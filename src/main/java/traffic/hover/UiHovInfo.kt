/*
 * Bundles a road's hover text, control flag, optional icon and start time.
 */
package traffic.hover

data class UiHovInfo(
	val roadName: String,
	val location: String,
	val controlTime: String,
	val estimatedArrivalTime: String,
	val isControlling: Boolean,
	val roadIconRes: Int?,
    val controlStartTime: String?
)
