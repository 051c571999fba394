package app.car.screen

import autoitem.AutoItemListType

/**
 * Defaults mean no prefilled text, no web search action, not loading.
 */
data class CarKeywordSearchInfo(
    val autoItemListType: AutoItemListType,
    val initialSearchText: String = "",
    val showWebSearchAction: Boolean = false,
    val isLoading: Boolean = false
)
