package websearch

import app.search.KeywordFuzzySearchWebItem
import com.tortafen.engine.struct.NDB_RESULT

/** One row of a keyword search: a local (engine) result or a web result. */
sealed class SearchEntry {
    data class LocalEntry(val result: NDB_RESULT) : SearchEntry()

    data class WebEntry(val item: KeywordFuzzySearchWebItem) : SearchEntry()
}
