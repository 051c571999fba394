/*
 * Bundles a part index with node and road-name inclusion flags into one immutable request value.
 */
package com.tortafen.engine.model

import androidx.annotation.Keep

import com.tortafen.engine.model.flag.IncludeNode
import com.tortafen.engine.model.flag.IncludeRoadName

@Keep
data class GuideInfoRequest(
    val partIndex: PartIndex,
    val includeNode: IncludeNode,
    val includeRoadName: IncludeRoadName
)
