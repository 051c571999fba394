/*
 * Carries an HOV restriction's highway, its interchange, the restriction window and the estimated
 * arrival window.
 */
package com.tortafen.engine.struct

import androidx.annotation.Keep

@Keep
data class RP_HOV_EVENT_INFO(
    val highwayName: String,
    val interchangeName: String,
    val restrictionStartTime: Long,
    val restrictionEndTime: Long,
    val estimatedArrivalStartTime: Long,
    val estimatedArrivalEndTime: Long
)
