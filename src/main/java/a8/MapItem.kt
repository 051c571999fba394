package a8

import com.tortafen.model.map.Twd97
import com.tortafen.model.map.Wgs84
import com.tortafen.model.map.toTwd97
import v6.RemoteItem
import kotlin.math.roundToInt
import kotlin.math.sqrt

/** A web hit placed on the map, with its distance from the current position in metres. */
data class MapItem(
    val name: String,
    val address: String,
    val position: Twd97,
    val distance: Int
)

object MapItemFactory {
    fun createItem(remoteItem: RemoteItem, currentPosition: Twd97): MapItem {
        val position = Wgs84(remoteItem.lat, remoteItem.lon).toTwd97()
        val dx = position.x - currentPosition.x
        val dy = position.y - currentPosition.y
        return MapItem(remoteItem.name ?: "", remoteItem.address ?: "", position, sqrt(dx * dx + dy * dy).roundToInt())
    }
}
