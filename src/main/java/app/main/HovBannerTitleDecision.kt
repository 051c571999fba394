/*
 * Pairs an HOV banner control type with an optional upcoming start-time text.
 */
package app.main

data class HovBannerTitleDecision(
    val type: HovControlType = HovControlType.NO_CONTROL,
    val upcomingControlStartTime: String? = null
)
