package B4

import a5.SourceType
import android.content.Context
import com.tortafen.engine.struct.NDB_RESULT
import kotlinx.coroutines.flow.Flow
import v6.RemoteItem
import v6.SearchResponse

/** A result of the fuzzy search: a local (engine) hit or a web hit. */
sealed class SearchItem {
    data class Ndb(val value: NDB_RESULT) : SearchItem()

    data class Remote(val value: RemoteItem) : SearchItem()
}

/** The items of one search, with where they came from. */
data class ResultGroup(
    val source: SourceType,
    val items: List<SearchItem>
)

/** The web side of the fuzzy search. */
interface FuzzySearchWebRepository {
    suspend fun search(context: Context, query: String, lat: Double, lon: Double): SearchResponse

    suspend fun fetchDetail(application: Context, search: String, area: String, category: String): SearchResponse
}

/** The fuzzy search session: query, area and category, and the results found for them. */
interface SearchRepository {
    val currentQuery: String
    val currentRegion: String?
    val currentCategory: String?
    val itemsFlow: Flow<ResultGroup>

    suspend fun storeResults(response: SearchResponse)

    suspend fun storeEmptyResults(response: SearchResponse)

    suspend fun saveQuery(text: String)

    fun getItem(index: Int): RemoteItem?

    fun getNdbResult(index: Int): NDB_RESULT?
}
