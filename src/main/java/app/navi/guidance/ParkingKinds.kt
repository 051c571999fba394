/*
 * Reads the kind codes of the first item in a named group, falling back to an empty array.
 */
package app.navi.guidance

import com.tortafen.utility.PoiKindTable

internal object ParkingKinds {
    fun findParkingKinds(kindManager: PoiKindTable): IntArray {
        // A missing group, an empty map or a value that is not a KindItem all yield IntArray(0).
        return (kindManager.findGroup("停車場")?.items?.values?.firstOrNull() as? PoiKindTable.KindItem)?.getCodes() ?: IntArray(0)
    }
}
