/*
 * Flattens a mixed search result into point-of-interest source data.
 */
package app.license

class PoiMapper {
    fun toPoiInfo(request: PoiInfoRequest.NdbResultMix): PoiInfoSourceData {
        val poi = request.value
        // Missing text fields become empty strings, and the road id is copied unchanged.
        return PoiInfoSourceData (
            sourceType = request.type,
            name = poi.name ?: "",
            address = poi.address ?: "",
            telephone = poi.telephone ?: "",
            categoryName = poi.kindName ?: "",
            ubCode = poi.mPOIBodyInfo?.ubcode ?: "",
            roadId = poi.dbResult.roadid_and_se,
            isPoi = true
        )
    }
}
