/*
 * Road data whose distance and heading default to -1.0.
 */
package com.tortafen.model

class RoadInfo(
    private val roadName: String = "",
    @JvmField var roadId: Int = 0,
    @JvmField var distance: Double = -1.0,
    @JvmField var lanes: Int = 0,
    @JvmField var heading: Double = -1.0
)
