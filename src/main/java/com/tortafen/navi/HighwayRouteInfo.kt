/*
 * Groups one route item with its guidance and highway engine structs, its highway kind and its
 * sound direction and info codes.
 */
package com.tortafen.navi

import com.tortafen.engine.struct.RG_GUIDE_INFO
import com.tortafen.engine.struct.RG_HIWAY_INFO
import com.tortafen.engine.struct.ROUTE_ITEM
import com.tortafen.model.RoadInfo

data class HighwayRouteInfo(
    val routeItem: ROUTE_ITEM,
    val rgGuideInfo: RG_GUIDE_INFO,
    val highwayInfo: RG_HIWAY_INFO,
    val isTargetNode: Boolean,
    val highwayKind: Int,
    val soundDirCode: Int,
    val soundInfoCode: Int,
) {
    /**
     * Declared in the body, so it is mutable and is left out of equals, hashCode and copy.
     */
    var extraInfo = RoadInfo()
}
