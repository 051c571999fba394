/*
 * Gives vehicle properties text its own type, inlined to the bare string where possible.
 */
package vehicle.ui

@JvmInline
value class VehiclePropertiesText(
    val text: String,
)
