package app.license

/**
 * Resolves POI info from the data source that matches the request type.
 */
class PoiInfoRepository(
    private val ndbPoiInfoSourceDataSource:   PoiMapper,
    private val fuzzySearchDetailPoiInfoSourceDataSource: TrackMapper,
) : ResultMapper {
    /**
     * There is no else branch, so a new PoiInfoRequest subtype will not compile here until it is
     * mapped.
     */
    override fun mapResult(request: PoiInfoRequest): PoiInfoSourceData = when (request) {
        is PoiInfoRequest.NdbResultMix      -> ndbPoiInfoSourceDataSource.toPoiInfo(request)
        is PoiInfoRequest.FuzzySearchDetail -> fuzzySearchDetailPoiInfoSourceDataSource.toTrack(request)
    }
}
