package app.license

class TrackMapper {
    /**
     * Missing request fields become "", 0 or false, and phone and text are always empty.
     */
    fun toTrack (request: PoiInfoRequest.FuzzySearchDetailRequest2): PoiInfoSourceData {
        val address = request.value
        return PoiInfoSourceData(
            category = request.type,
            name = address.name ?: "",
            address = address.address ?: "",
            phone = "",
            text = "",
            telecomType = address.ubCode ?: "",
            linkId = address.roadId ?: 0,
            latPoi = address.lat,
            lonPoi = address.lon,
            isPoi = address.isPoi ?: false
        )
    }
}
