package com.tortafen.engine.search

import androidx.annotation.Keep

import com.tortafen.engine.struct.NDB_KIND_INFO
import com.tortafen.engine.struct.NDB_RESULT
import com.tortafen.model.kind.KindQueryParam

/**
 * -1 for x or y matches KindEngine.DONT_REFER_POSITION. The default of 200 matches
 * KindEngine.MAX_KIND_COUNT.
 */
@Keep
interface IKindEngine {

    /**
     * Search kind related POIs. Return POI list.
     *
     * @param param Query parameter for kind search.
     */
    fun getKindListByKindCode(param: KindQueryParam): List<NDB_RESULT>

    /**
     * Search kind related POIs around a specific position. Return POI list.
     *
     * @param kindIds Kind ID in kv DB.
     * @param x X value in TM2 projection.
     * @param y Y value in TM2 projection.
     * @param maxKindCount Max amount to be searched.
     * @param evFilter A filter to query EV kind ID if user types providing EvFilter
     */
    fun getKindListByKindCode(
        kindIds: IntArray,
        x: Int = -1,
        y: Int = -1,
        maxKindCount: Int = 200,
        evFilter: EvFilter? = null
    ): List<NDB_RESULT>

    suspend fun searchByKindIdAlongRoute(param: KindQueryParam): List<NDB_RESULT>

    /**
     * distance has no default and comes after maxKindCount, so callers that skip earlier defaults
     * must pass it by name.
     */
    fun searchByKindIdAlongRoute(
        kindIds: IntArray,
        x: Int = -1,
        y: Int = -1,
        maxKindCount: Int = 200,
        distance: Int,
        evFilter: EvFilter? = null,
        isCalculateDetour: Boolean = false
    ): List<NDB_RESULT>

    /**
     * Kind lists form three levels. getKind2List takes a level-1 ID, and getKind3List takes a
     * level-2 ID.
     */
    fun getKind1List(): List<NDB_KIND_INFO>

    fun getKind2List(kind1Id: Int): List<NDB_KIND_INFO>

    fun getKind3List(kind2Id: Int): List<NDB_KIND_INFO>
}
