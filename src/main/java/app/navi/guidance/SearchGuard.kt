/*
 * Decides whether to run a nearby-parking search for a target POI. A single keyword, shared
 * through the companion, stops the same POI name from being searched twice in a row.
 * hasNearbyParking sets the keyword when it searches, and clearKeywordIfFar or clearKeyword reset
 * it so the next call searches again.
 */
package app.navi.guidance

import app.navi2.NaviBridge
import com.tortafen.engine.search.KindSearch
import com.tortafen.engine.struct.RG_REMAIN_INFO
import com.tortafen.model.PoiInfo2
import com.tortafen.utility.PoiKindTable

sealed class SearchGuard{

    companion object Checker {
        /**
         * Holds the name of the last POI searched, shared by every caller.
         */
        private var currentKeyword = ""
        public fun isParkingTarget(
            kindManager: PoiKindTable,
            target: PoiInfo2
        ): Boolean = kindManager.let { manager ->
            ParkingKinds.findParkingKinds(manager).any { kind -> kind == target.type }
        }

        public fun clearKeywordIfFar(remainInfo: RG_REMAIN_INFO): Boolean =
            if (remainInfo.dist > 500 || 0 >= remainInfo.dist) {
                currentKeyword = ""
                true
            } else false

        public fun hasNearbyParking(
            kindManager: PoiKindTable,
            isParkingTarget: Boolean,
            poiInfo: PoiInfo2
        ): Boolean {
            // The keyword is set before the search, so an empty result still blocks a repeat for
            // that name.
            if (isParkingTarget && currentKeyword != poiInfo.name) {
                currentKeyword = poiInfo.name
                return kindManager
                    .run {
                        val point = NaviBridge.Coordinates.toPoint(poiInfo.longitude, poiInfo.latitude)
                        KindSearch.getKindListByKindCode(
                            ParkingKinds.findParkingKinds(this),
                            point.y, point.x, 30
                        )
                    }?.isNotEmpty() == true
            }
            return false
        }

        fun clearKeyword(){
            currentKeyword = ""
        }

    }
}
