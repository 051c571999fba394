/*
 * Immutable set of four boolean stop options, each false unless set.
 */
package app.navi

data class NaviStopOption(
    val clearTarget: Boolean = false,
    val clearTempVehicle: Boolean = false,
    val initRoutePlanOptionForFreeNavi: Boolean = false,
    val clearAvoidanceOnFailure: Boolean = false
)
