package com.tortafen.navi

import android.location.Location
import app.navi2.NaviBridge
import com.tortafen.engine.model.KwPosition
import com.tortafen.engine.struct.NDB_RESULT
import com.tortafen.model.PlaceInfo2
import com.tortafen.model.TargetPoint

/**
 * 目標點工具類
 * 
 * 提供 TargetPoint 和相關資料轉換的工具方法。
 */
object TargetPointUtil {

    @JvmStatic
    fun getRouteState(): RouteInfo {
        // This returns the process-wide RouteInfo singleton.
        return RouteInfo.getInstance()
    }

    /**
     * 檢查數值是否非零
     */
    @JvmStatic
    fun isNonZero(value: Int): Boolean = value != 0

    /**
     * 建立 TargetPoint 的工廠物件
     */
    object TargetPointFactory {

        /**
         * 從 Location 物件建立 TargetPoint
         * @param location 位置
         * @param name 目標名稱 (可選)
         * @param roadId 道路ID (可選)
         */
        fun fromLocation(
            location: Location,
            name: String = "",
            roadId: Int = -1
        ): TargetPoint {
            val position = KwPosition(lat = location.latitude, lon = location.longitude)
            return fromPosition(position, name, roadId)
        }

        /**
         * 從 KwPosition 建立 TargetPoint
         * @param position 座標位置
         * @param name 目標名稱
         * @param roadId 道路ID
         */
        @JvmStatic
        fun fromPosition(
            position: KwPosition?,
            name: String,
            roadId: Int
        ): TargetPoint {
            // A null position is converted as longitude 0, latitude 0 rather than stored as raw
            // zero coordinates. toPoint takes longitude first.
            val point = NaviBridge.Coordinates.toPoint(position?.lon ?: .0, position?.lat ?: .0)
            return TargetPoint(
                citusX = point.x,
                citusY = point.y,
                roadId = roadId,
                targetName = name,
                kindCode = 0
            )
        }

        /**
         * 從搜尋結果建立 TargetPoint
         * @param result POI 搜尋結果
         * @param customName 自訂名稱 (可選)
         */
        @JvmStatic
        fun fromSearchResult(
            result: NDB_RESULT?,
            customName: String? = null
        ): TargetPoint {
            if (result == null) {
                // A null result yields TargetPoint(0, 0), with every other field at its default.
                return TargetPoint(0, 0)
            }
            // 嘗試轉換為 ResultMix 以獲取更多資訊
            val resultMix = PoiSearch.toResultMix(result)

            return TargetPoint(
                citusX = result.x,
                citusY = result.y,
                roadId = result.roadid_and_se,
                targetName = customName ?: if (resultMix != null) resultMix.name else "",
                kindCode = resultMix?.mKindInfo?.kind_code ?: 0
            )
        }

        /**
         * 從 PlaceInfo2 建立 TargetPoint
         * @param it 地點資訊
         */
        @JvmStatic
        fun fromRoutePoint(it: PlaceInfo2): TargetPoint {
            // Longitude is passed before latitude, and roadid is filled from pageNumber.
            val point = NaviBridge.Coordinates.toPoint(it.longitude, it.latitude)
            return TargetPoint(
                citusX = point.x,
                citusY = point.y,
                roadId = it.pageNumber
            )
        }

        /**
         * 轉換 TargetPoint 為 KwPosition
         */
        @JvmStatic
        fun toKwPosition(it: TargetPoint): KwPosition {
            return NaviBridge.Coordinates.toKwPosition(it.citusX, it.citusY)
        }

        /**
         * Each access builds a new instance, so callers never share one mutable empty point.
         */
        val empty: TargetPoint
            get() = TargetPoint(0, 0, 0, null, 0)
    }
}
