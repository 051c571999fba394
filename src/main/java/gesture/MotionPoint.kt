package gesture

//------------------------------------------------------------------------------
internal data class MotionPoint(
    val timeMs: Long,
    val velocity: Velocity,
)
