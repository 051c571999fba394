/*
 * Holds a read-only snapshot of fuzzy-search screen state; every field has a default, so
 * FuzzySearchUiState() is the empty, non-loading state.
 */
package app.parking

import app.search2.FuzzyHomeOrOfficeInfo
import app.search2.PoiItemUi

data class FuzzySearchUiState(
    val list: List<Any> = emptyList(),
    val isLoading: Boolean = false,
    val historyList: List<PoiItemUi> = emptyList(),
    val homeInfo: FuzzyHomeOrOfficeInfo? = null,
    val officeInfo: FuzzyHomeOrOfficeInfo? = null,
    val showSearchingTipsBar: Boolean = false,
    val showTipsDialog: Boolean = false,
) {
    private val searchHint = "想去哪?"
}
