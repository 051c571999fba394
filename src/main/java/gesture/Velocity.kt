package gesture

/** A speed in pixels per millisecond along x and y. */
data class Velocity(val x: Float, val y: Float)
