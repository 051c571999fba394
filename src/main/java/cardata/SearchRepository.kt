package cardata

import app.navi.support.KindSearchService
import com.tortafen.engine.struct.NDB_RESULT
import com.tortafen.navi.PoiSearch

/** Local map searches of the older car search screen: by keyword, by address, or nearby kinds. */
class SearchRepository(private val kindSearch: KindSearchService) {
    fun byKeyword(text: String, limit: Int): List<NDB_RESULT> =
        PoiSearch.SearchRunner.searchKeyword(text, limit, 0, null)

    fun byAddress(text: String, limit: Int): List<NDB_RESULT> =
        PoiSearch.SearchRunner.searchAddress(text, limit, 0, null)

    fun nearby(name: String, limit: Int): List<NDB_RESULT> =
        kindSearch.findNearbyKinds(name, limit).filterIsInstance<NDB_RESULT>()
}
