/*
 * Holds the next guidance entry together with the one that follows it.
 */
package com.tortafen.engine.model

import androidx.annotation.Keep
import com.tortafen.engine.struct.RG_GUIDE_INFO

@Keep
data class UpcomingGuideInfo(
    val next: RG_GUIDE_INFO,
    val nextNext: RG_GUIDE_INFO
)
