/*
 * Groups a highway name and an interchange name with a restriction start and end time and an
 * estimated arrival start and end time.
 */
package com.tortafen.model.route

import androidx.annotation.Keep
import time.TimeValue

@Keep
data class HovInformation(
    val highwayName: String,
    val interchangeName: String,
    val restrictionStartTime: TimeValue,
    val restrictionEndTime: TimeValue,
    val estimatedArrivalStartTime: TimeValue,
    val estimatedArrivalEndTime: TimeValue
)
