package app.license

import app.parse.FuzzySearchDetailResult
import com.tortafen.model.NDB_RESULT_MIX

/**
 * Request for POI info, one subtype per source.
 *    `when(request)` in the repository is exhaustive over these subtypes.
 */
sealed interface PoiInfoRequest {
    /**
     * Each subtype fixes its own source type, so callers never pass it separately.
     */
    data class NdbResultMix(val value: NDB_RESULT_MIX)
        : PoiInfoRequest { val type = SearchResultType.NDB_RESULT_MIX }

    data class FuzzySearchDetail(val value: FuzzySearchDetailResult)
        : PoiInfoRequest { val type = SearchResultType.FUZZY_SEARCH_DETAIL }
}
