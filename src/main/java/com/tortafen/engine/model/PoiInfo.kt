/*
 * Groups a POI's name, address, kind code, TWD97 coordinate, road id and RpFlag into one immutable
 * value.
 */
package com.tortafen.engine.model

import androidx.annotation.Keep

import com.tortafen.engine.model.target.RpFlag
import com.tortafen.engine.model.target.TargetAddress
import com.tortafen.engine.model.target.TargetName
import com.tortafen.model.kind.KindCode
import com.tortafen.model.map.Twd97

@Keep
data class PoiInfo(
    val name: TargetName,
    val address: TargetAddress,
    val kindCode: KindCode,
    val twd97: Twd97,
    val roadId: RoadId,
    val rpFlag: RpFlag
) {

    override fun toString(): String {
        // Each field is rendered by its own toString, so the output format depends on those types.
        return "PoiInfo(" +
                "name=${name}, " +
                "address=${address}, " +
                "kindCode=$kindCode, " +
                "twd97=$twd97, " +
                "roadId=${roadId}, " +
                "rpFlag=${rpFlag}" +
                ")"
    }
}
