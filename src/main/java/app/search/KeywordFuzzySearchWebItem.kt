package app.search

import app.parse.FuzzySearchResult2
import app.search2.MapProvider
import com.tortafen.engine.struct.NDB_RESULT

/**
 * 承載單一網路搜尋候選項目的資料。
 */
data class KeywordFuzzySearchWebItem(
    val result: FuzzySearchResult2,
    val sourceType: MapProvider,
    val sessionToken: String?,
    val sourceId: String?,
    val localIconNdbResult: NDB_RESULT?
)
