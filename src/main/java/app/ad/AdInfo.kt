package app.ad

/**
 * One entry of the ad list (GetNaviKingAD): the feature it is for (a FeatureKey value) and the time
 * window it runs in, in epoch milliseconds.
 */
data class AdInfo(
    val id: Int,
    val startMillis: Long,
    val endMillis: Long,
)
