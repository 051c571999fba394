/*
 * Runs a native search for related POIs and groups the results by relation kind. searchSlave gets
 * a count from NDB_Poi_SearchSlave. It then reads each entry's relation code through a WrapInt
 * out-parameter and sorts the code into one of five lists.
 */
package com.tortafen.engine

import androidx.annotation.Keep
import com.tortafen.engine.wrap.WrapInt

@Keep
object KwSearch {

    /**
     * Each list holds the relation code itself, not an index, so its size is the number of entries
     * of that kind.
     */
    data class SlaveSearchResult(
        val totalCount: Int,
        val parkingLots: ArrayList<Int>,
        val entryExits: ArrayList<Int>,
        val facilities: ArrayList<Int>,
        val stores: ArrayList<Int>,
        val cameraSectionEnds: ArrayList<Int>
    )

    // Relation
    const val POI_MS_INFO_RELATION_ENTRY_EXIT = 1 // 出入口
    const val POI_MS_INFO_RELATION_PARKING_LOT = 2 // 停車場
    const val POI_MS_INFO_RELATION_FACILITY = 3 // 設施
    const val POI_MS_INFO_RELATION_STORE = 4 // 商店
    const val POI_MS_INFO_RELATION_CAMERA_SECTION_END = 5 // 測速照相終點

    fun searchSlave(totalCount: Int): SlaveSearchResult {
        val parkingLots = arrayListOf<Int>()
        val entryExits = arrayListOf<Int>()
        val facilities = arrayListOf<Int>()
        val stores = arrayListOf<Int>()
        val cameraSectionEnds = arrayListOf<Int>()
        // This returned count, not the totalCount argument, bounds the loop and becomes the
        // result's totalCount.
        val slaveCount = KwEngineJni.NDB_Poi_SearchSlave(totalCount)

        for (i in 0 until slaveCount) {
            val nRelation = WrapInt()
            val ret = KwEngineJni.NDB_Poi_GetSlave(i, nRelation)

            // Entries returning -1 are skipped, and codes outside 1 to 5 fall through the inner
            // when and are dropped. For example, a count of 3 with relations 2 and 2 plus one -1
            // return gives parkingLots [2, 2] and totalCount 3.
            when (ret) {
                -1 -> continue
                else -> {
                    when (nRelation.value) {
                        POI_MS_INFO_RELATION_ENTRY_EXIT -> entryExits.add(nRelation.value)
                        POI_MS_INFO_RELATION_PARKING_LOT -> parkingLots.add(nRelation.value)
                        POI_MS_INFO_RELATION_FACILITY -> facilities.add(nRelation.value)
                        POI_MS_INFO_RELATION_STORE -> stores.add(nRelation.value)
                        POI_MS_INFO_RELATION_CAMERA_SECTION_END -> cameraSectionEnds.add(nRelation.value)
                    }
                }
            }
        }
        return SlaveSearchResult(
            slaveCount,
            parkingLots,
            entryExits,
            facilities,
            stores,
            cameraSectionEnds
        )
    }
}
