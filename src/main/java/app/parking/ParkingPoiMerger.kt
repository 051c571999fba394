/*
 * Converts search results into PoiItem entries and attaches the parking details looked up by each
 * result's ubcode. Null inputs give an empty list.
 */
package app.parking

import com.tortafen.model.NDB_RESULT_MIX
import com.tortafen.model.ParkingData
import app.icon.RouteSearchUtils
import java.util.ConcurrentModificationException

abstract class ParkingPoiMerger {

    companion object {

        @Synchronized
        fun mergeParkingData(
            poiItems: ArrayList<NDB_RESULT_MIX>?,
            parkingMap: HashMap<String?, ParkingData>?
        ): ArrayList<com.tortafen.model.PoiItem> {
            val dstPoiItems = ArrayList<com.tortafen.model.PoiItem>()
            if (poiItems != null && parkingMap != null) {
                try {
                    for (resultMix in poiItems) {
                        // Results without mPOIBodyInfo are skipped. A ubcode missing from the map
                        // passes null to applyParking.
                        resultMix.mPOIBodyInfo?.let {
                            val parkingData = parkingMap[it.ubcode]
                            val dstItem = RouteSearchUtils.convertMixWithType(
                                resultMix,
                                4
                            )
                            dstItem.applyParking(parkingData)
                            dstPoiItems.add(dstItem)
                        }
                    }
                } catch (e: ConcurrentModificationException) {
                    e.printStackTrace()
                }
            }
            return dstPoiItems
        }
    }
}
