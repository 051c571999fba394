package routing

import com.tortafen.model.HistoryItem

/**
 * A place without a POI key can only be shown from what was stored; with a key it is looked up
 * first, and the stored copy is the fallback when it has a position.
 */
object RouteCheck {
    @JvmStatic
    fun shouldOpenSimpleInfo(item: HistoryItem): Boolean = item.poiKey.isEmpty()

    @JvmStatic
    fun canOpenSimpleInfo(item: HistoryItem): Boolean =
        item.place.latitude != 0.0 || item.place.longitude != 0.0
}
