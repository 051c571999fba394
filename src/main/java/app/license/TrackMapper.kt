package app.license

class TrackMapper {
    /**
     * Missing request fields become "", 0 or false, and telephone and category name are always empty.
     */
    fun toTrack (request: PoiInfoRequest.FuzzySearchDetail): PoiInfoSourceData {
        val address = request.value
        return PoiInfoSourceData(
            sourceType = request.type,
            name = address.name ?: "",
            address = address.address ?: "",
            telephone = "",
            categoryName = "",
            ubCode = address.ubCode ?: "",
            roadId = address.roadId ?: 0,
            latitude = address.lat,
            longitude = address.lon,
            isPoi = address.isPoi ?: false
        )
    }
}
