/*
 * Supplies parking kind codes from PoiKindTable as an IntArray.
 */
package app.license

import com.tortafen.utility.PoiKindTable

class ParkingKindProvider(
    private val kindManager: PoiKindTable,
) : IntArrayProvider {

    companion object {}

    override fun getIntArray(): IntArray {
        // The result is an empty array when the group is missing, its items are empty, or the
        // first value is not a KindItem.
        return (kindManager.findGroup("停車場")?.items?.values?.firstOrNull() as? PoiKindTable.KindItem)?.getCodes() ?: IntArray(0)
    }
}
