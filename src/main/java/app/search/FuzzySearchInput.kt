/*
 * Immutable search input holding query text, web items and an optional source type.
 */
package app.search

import app.search2.MapProvider as WebSourceType

data class FuzzySearchInput(
    val searchText: String = "",
    val webItems: List<KeywordFuzzySearchWebItem> = emptyList(),
    val webSourceType: WebSourceType? = null,
)
