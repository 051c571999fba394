/*
 * Builds a PoiKindTable from the map version code and the road lines, each loaded once and cached
 * in this object for later calls.
 */
package com.tortafen.utility

import android.content.Context
import app.roads.AssetRoadLoader

object MapRepository {

    private var cachedVersion: Long? = null
    private var cachedMapList: List<*>? = null

    /**
     * The first result, including 0 for an unreadable version, is kept for all later calls.
     */
    private fun getCachedVersion(context: Context): Long {
        // 如果第一次呼叫，快取起來
        return cachedVersion ?: MapVersion.getMapVersionCode(context).also { cachedVersion = it }
    }

    private fun getCachedMapList(context: Context): List<*>? {
        // A null result from the loader is not cached, so the load is tried again on the next
        // call.
        if (cachedMapList == null) {
            // 第一次呼叫會呼叫實際實作
            cachedMapList = AssetRoadLoader.loadAroundLines(context)
        }
        return cachedMapList
    }

    fun getMapManager(applicationContext: Context): PoiKindTable {
        val version = getCachedVersion(applicationContext)
        val mapList = getCachedMapList(applicationContext)

        return PoiKindTable.getInstance(ExpiryChecker(version), mapList)
    }
}
