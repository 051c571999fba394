package app.parking

import app.search2.FuzzyHomeOrOfficeInfo

/**
 * All defaults give an empty, idle state with no home, office or tips shown.
 */
data class FuzzySearchUiState(
    val list: List<Any> = emptyList(),
    val isLoading: Boolean = false,
    val historyList: List<Any> = emptyList(),
    val homeInfo: FuzzyHomeOrOfficeInfo? = null,
    val officeInfo: FuzzyHomeOrOfficeInfo? = null,
    val showSearchingTipsBar: Boolean = false,
    val showTipsDialog: Boolean = false,
) {
    private val searchHint = "想去哪?"
}
