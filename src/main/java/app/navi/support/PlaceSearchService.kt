/*
 * Searches POIs by keyword with a fallback. The trimmed text is tried as one keyword, and only
 * when that finds nothing does QueryParser split it into two keywords for a dual search.
 */
package app.navi.support

import app.search.QueryParser
import com.tortafen.navi.PoiSearch
import identity.Result

class PlaceSearchService : RouteRepository {

  private val fuzzyMatcher = QueryParser()

  private fun limitResults(list: List<Any>, limit: Int): List<Any> {
    // Caps the list at limit items; for example, 12 results with limit 5 keep the first 5.
    val size = if (list.size <= limit) list.size else limit
    return list.subList(0, size)
  }

  override fun getRoutes(searchText: String, limit: Int): List<Any> {
    val parsedQuery = searchText.trim()
    val results = PoiSearch.searchKeywordList(parsedQuery)

    if (results.isNotEmpty()) {
      return limitResults(results, limit)
    }

    // If parsing does not succeed, the search ends with an empty list.
    val parseResult = fuzzyMatcher.parseQuery(parsedQuery)
    if (parseResult is Result.Success) {
      val (primary, secondary) = parseResult.value
      val filtered = PoiSearch.DualKeywordSearch.searchDual(primary, secondary)
      return limitResults(filtered, limit)
    }

    return emptyList()
  }

  override fun getAlternatives(searchText: String, limit: Int): List<Any> {
    // Unlike getRoutes, the text is not trimmed here and no fallback search runs.
    val results = PoiSearch.searchKeywordList(searchText)
    return limitResults(results, limit)
  }
}
