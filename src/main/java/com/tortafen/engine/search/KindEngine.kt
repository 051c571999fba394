/*
 * Implements IKindEngine as one shared object by forwarding every query to KindSearch. The
 * KindQueryParam forms unpack the kind codes, position, limit, distance and filters themselves,
 * while the IntArray forms pass their arguments straight through. The kind-tree getters go from
 * level 1, to level 2 by a level-1 id, to level 3 by a level-2 id.
 */
package com.tortafen.engine.search

import androidx.annotation.Keep

import com.tortafen.engine.Engine
import com.tortafen.engine.struct.NDB_KIND_INFO
import com.tortafen.engine.struct.NDB_RESULT
import com.tortafen.model.kind.KindQueryParam

import app.kind.toValueArray

@Keep
class KindEngine private constructor(private val engine: Engine) : IKindEngine {

    companion object {

        @Volatile
        private var instance: KindEngine? = null

        fun build(engine: Engine): KindEngine {
            return instance
                ?: synchronized(this) {
                        instance ?: KindEngine(engine).also { instance = it }
                    }
        }

        /**
         * Sent as both x and y when a KindQueryParam has no position.
         */
        const val DONT_REFER_POSITION = -1
        const val MAX_KIND_COUNT = 200
    }

    override fun getKindListByKindCode(config: KindQueryParam): List<NDB_RESULT> {
        // x is taken from position.x and y from position.y. A null
        // position sends -1 for both, meaning no reference point. toInt() truncates any fraction.
        return KindSearch.getKindListByKindCode(
            kindCode = config.kindCodes.toValueArray(),
            x = config.position?.x?.toInt() ?: DONT_REFER_POSITION,
            y = config.position?.y?.toInt() ?: DONT_REFER_POSITION,
            limitCount = config.maxKindCount,
            evFilter = config.evFilter,
            parkingLotsFilter = config.parkingLotsFilter
        )
    }

    /**
     * Default values for x, y, maxKindCount and evFilter come from IKindEngine, since overrides
     * inherit them; omitting x and y sends -1.
     */
    override fun getKindListByKindCode(
        kindCodes: IntArray,
        x: Int,
        y: Int,
        maxKindCount: Int,
        evFilter: EvFilter?
    ): List<NDB_RESULT> {
        return KindSearch.getKindListByKindCode(kindCodes, y, x, maxKindCount, evFilter)
    }

    override suspend fun searchByKindIdAlongRoute(param: KindQueryParam): List<NDB_RESULT> {
        // distance is passed as radius. The same x/y mapping and -1 fallback apply as in
        // getKindListByKindCode(param).
        return KindSearch.getKindListByKindCodeAlongRoute(
            kindCode = param.kindCodes.toValueArray(),
            x = param.position?.x?.toInt() ?: DONT_REFER_POSITION,
            y = param.position?.y?.toInt() ?: DONT_REFER_POSITION,
            limitCount = param.maxKindCount,
            distance = param.distance,
            evFilter = param.evFilter,
            parkingLotsFilter = param.parkingLotsFilter,
            isCalculateDetour = param.isCalculateDetour
        )
    }

    /**
     * Unlike the KindQueryParam form, this overload passes no parking-lot filter;
     * isCalculateDetour is given by name and defaults to false in the interface.
     */
    override fun searchByKindIdAlongRoute(
        kindCodes: IntArray,
        x: Int,
        y: Int,
        maxKindCount: Int,
        distance: Int,
        evFilter: EvFilter?,
        isCalculateDetour: Boolean
    ): List<NDB_RESULT> {
        return KindSearch.getKindListByKindCodeAlongRoute(
            kindCodes,
            y,
            x,
            maxKindCount,
            distance,
            evFilter,
            isCalculateDetour = isCalculateDetour
        )
    }

    /**
     * Top level of the kind tree; its ids are the kind1Id input of getKind2List.
     */
    override fun getKind1List(): List<NDB_KIND_INFO> {
        return KindSearch.getKind1List()
    }

    override fun getKind2List(kind1Id: Int): List<NDB_KIND_INFO> {
        return KindSearch.getKind2List(kind1Id)
    }

    override fun getKind3List(kind2Id: Int): List<NDB_KIND_INFO> {
        return KindSearch.getKind3List(kind2Id)
    }


}
