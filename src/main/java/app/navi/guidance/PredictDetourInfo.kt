package app.navi.guidance

/**
 * Whether a faster detour exists and how many minutes it saves. copy(hasDetourRoute = false)
 * keeps the minutes; for example (true, 5) hashes to 1231 * 31 + 5 = 38166.
 */
data class PredictDetourInfo(
    val hasDetourRoute: Boolean,
    val detourSaveTimeInMinutes: Int,
)
