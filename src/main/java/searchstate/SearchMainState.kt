package searchstate

import app.compose3.ThemeMode
import app.navigation2.RouteConfig
import app.search2.FuzzyHomeOrOfficeInfo
import app.search2.PoiItemUi
import com.tortafen.model.PlaceInfo2
import com.tortafen.ui.EntryType

data class SearchMainUiState(
    val homeRoute: FuzzyHomeOrOfficeInfo? = null,
    val officeRoute: FuzzyHomeOrOfficeInfo? = null,
    val homeOfficeChanged: Boolean = false,
    val results: List<PoiItemUi> = emptyList()
)

/** One-off events of the search main screen. */
sealed class SearchMainEvent {
    object OpenClassicSearch : SearchMainEvent()
    object OpenSystemSearch : SearchMainEvent()
    object RecentClick : SearchMainEvent()
    object HistoryCleared : SearchMainEvent()
    object Close : SearchMainEvent()
    object MoreClick : SearchMainEvent()
    object SearchBarClick : SearchMainEvent()
    class SearchTypeChanged(val type: ThemeMode) : SearchMainEvent()
    class Navigate(val data: RouteConfig, val entryType: EntryType) : SearchMainEvent()
    class OpenHistory(val entity: PlaceInfo2, val address: String, val extraData: Any?) : SearchMainEvent()
}
