/*
 * Singleton that forwards route-avoidance requests straight to native route-planning calls,
 * whether by square area, by node within a layer, or by road ID; an area is first turned into a
 * bounding box around its TWD97 point.
 */
package com.tortafen.navi

import androidx.annotation.Keep
import com.tortafen.engine.Engine
import com.tortafen.engine.KwEngineJni
import com.tortafen.engine.struct.BOUND_BOX
import com.tortafen.model.navi.AvoidanceType

@Keep
class AvoidanceApi private constructor(
    engine: Engine? = null
) {
    @Keep
    private fun toBoundBox(area: AvoidanceType.Area): BOUND_BOX {
        return BOUND_BOX().apply {
            // The box spans gap on each side of the truncated point, e.g. x 300500.7 with gap 50
            // gives xmin 300450 and xmax 300550.
            xmin = area.twd97.x.toInt() - area.gap
            ymin = area.twd97.y.toInt() - area.gap
            xmax = area.twd97.x.toInt() + area.gap
            ymax = area.twd97.y.toInt() + area.gap
        }
    }

    fun addWithArea(area: AvoidanceType.Area) {
        val box = toBoundBox(area)
        KwEngineJni.RP_AddAvoidanceWithArea(box.xmin, box.ymin, box.xmax, box.ymax)
    }

    fun addWithNodePosition(
        layerId: Int,
        nodeId: Int
    ) {
        KwEngineJni.RP_AddAvoidanceWithNodePosition(layerId, nodeId)
    }

    fun addWithRoadId(roadId: Int) {
        KwEngineJni.RP_AddAvoidanceWithRoadId(roadId)
    }

    fun reset() {
    }

    companion object {
        @Volatile
        private var INSTANCE: AvoidanceApi? = null

        @Keep
        fun getInstance(engine: Engine? = null): AvoidanceApi {
            // A volatile read plus a second check under the lock keeps a single instance; later
            // calls return it whatever engine they pass.
            return INSTANCE ?: synchronized(this) {
                INSTANCE ?: AvoidanceApi(engine).also { INSTANCE = it }
            }
        }
    }
}
