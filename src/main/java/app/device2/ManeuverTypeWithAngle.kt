/*
 * Holds a maneuver type and angle, with an optional cue defaulting to empty.
 */
package app.device2

data class ManeuverTypeWithAngle(
    val type: Int,
    val angle: Int,
    val cue: String = ""
)
