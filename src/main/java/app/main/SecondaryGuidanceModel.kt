/*
 * Holds the road name, turn icon and distance text for the secondary guidance.
 */
package app.main

data class SecondaryGuidanceModel(
    val secondaryRoadName: String,
    val secondaryTurnResId: Int?,
    val secondaryTurnDistance: String
)
