package app.place

import com.tortafen.navi.PoiSearch

/**
 * The address shown for a target: the search result's address, else the address found at its
 * position, else the road address it was handed with.
 */
fun addressTextOf(source: NaviTargetSource): String? = when {
    source.isNdbMixTarget -> source.ndbMixResult?.address
    source.isNavigable -> PoiSearch.AddressFormatter.addressFromPosition(source.wgs84Position)
    else -> source.roadAddress
}
