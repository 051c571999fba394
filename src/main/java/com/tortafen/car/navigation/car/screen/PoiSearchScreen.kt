/*
 * Runs place searches for the car display and shows the matches as tappable rows in a
 * SearchTemplate, where tapping a row starts navigation to that place. Both typing and submitting
 * call search, which routes the keyword to the POI slot, the address slot or both according to
 * searchType. showResults then rebuilds itemList and searchText, and onGetTemplate reads both on
 * every redraw. For OK_GOOGLE screens, onCreate fills the list from the constructor's searchInput
 * instead of waiting for typing, and a LocationInput skips the list and navigates directly.
 */
package com.tortafen.car.navigation.car.screen

import android.location.Location
import android.os.Bundle
import androidx.car.app.CarContext
import androidx.car.app.Screen
import androidx.car.app.model.Action
import androidx.car.app.model.ItemList
import androidx.car.app.model.SearchTemplate
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import com.tortafen.car.navigation.car.SurfaceRenderer
import com.tortafen.engine.struct.NDB_RESULT
import com.tortafen.model.NDB_RESULT_MIX
import com.tortafen.navi.TargetPointUtil
import com.tortafen.utility.AnalyticsHelper
import com.tortafen.utility.MapRepository
import com.tortafen.navi.PoiSearch
import cardata.HistoryStore
import cardata.SearchRepository
import app.car.ext.buildRow
import app.car.ext.showToast
import app.car.ext.startNavigation
import carsearch.SearchService
import app.dortatec.CarUiHelper
import carui.SearchIntent
import app.navi.support.KindSearchService
import app.startup.SubscriptionManager

class PoiSearchScreen(
    carContext: CarContext,
    private val surfaceRenderer: SurfaceRenderer,
    private val searchType: SearchType,
    private val searchInput: SearchIntent.SearchInput? = null
) : Screen(carContext), DefaultLifecycleObserver {

    /**
     * The type decides which keyword slots search fills, the suffix of the empty-list prompt, and
     * whether the keyboard opens by default (every type except OK_GOOGLE).
     */
    enum class SearchType { POI, ADDRESS, OK_GOOGLE }

    /**
     * Until the first search, the list is empty and shows only a prompt whose ending depends on
     * searchType.
     */
    private var itemList: ItemList = withNoResults("請輸入" + when (searchType) {
        SearchType.POI -> "關鍵字"
        SearchType.ADDRESS -> "路段地址"
        SearchType.OK_GOOGLE -> "景點名稱"
    }).build()
    private val listLimit = CarUiHelper.maxListItems(carContext)
    private val historyStore = HistoryStore()
    private val kindManager = KindSearchService(MapRepository.getMapManager(carContext))
    private val searchRepository = SearchRepository(kindManager)
    private val searchService = SearchService(carContext, historyStore, searchRepository, listLimit)
    /**
     * Holds the query text the service echoes back; onGetTemplate passes it as initial search
     * text, turning null into an empty string.
     */
    private var searchText: String? = null

    /**
     * Registering as an observer is what makes onCreate run when this screen's lifecycle is
     * created.
     */
    init { lifecycle.addObserver(this) }

    override fun onCreate(owner: LifecycleOwner) {
        // Only OK_GOOGLE screens load results up front; the other types start with the prompt.
        if (searchType == SearchType.OK_GOOGLE) {
            loadInitialResults()
        }
    }

    private fun navigateToResult(result: NDB_RESULT) {
        // The subscription check comes before recordHistory, so a refused tap leaves no history
        // entry.
        if (hasNavigationPermission().not()) {
            showToast("no navigation permission")
            return
        }
        searchService.recordHistory(result)
        val summary = TargetPointUtil.TargetPointFactory.fromSearchResult(result)
        startNavigation(surfaceRenderer, summary)
    }

    private fun loadInitialResults() {
        val query = searchInput
        // A location input goes straight to navigation and is never parsed or listed.
        if (query is SearchIntent.SearchInput.LocationInput) {
            navigateToLocation(query.location())
            return
        }
        // If parseInput returns null, nothing changes and the initial prompt stays on screen.
        searchService.parseInput(query)?.also { result ->
            val results = result.results()
            showResults(result.query(), results)
            // An empty parse result sends the raw input text to analytics; this is skipped when
            // the input or its text is null.
            if (results.isEmpty()) searchInput?.text()?.logGeoParsingBadCase()
        }
    }

    private fun String.logGeoParsingBadCase() {
        val bundle = Bundle().apply { putString("dataString", this@logGeoParsingBadCase) }
        AnalyticsHelper.logEventBundle(carContext, "GeoParsingBadCase", bundle)
    }

    private fun navigateToLocation(location: Location) {
        startNavigation(surfaceRenderer, TargetPointUtil.TargetPointFactory.fromLocation(location))
    }

    private fun showResults(keyword: String?, results: List<NDB_RESULT>) {
        searchText = keyword
        // A null keyword is handled the same as an empty result list, showing the no-results
        // message.
        if (keyword == null || results.isEmpty()) {
            itemList = withNoResults("沒有搜尋結果").build()
            invalidate()
            return
        }

        val list = ArrayList(results)
        val builder = ItemList.Builder()
        // Each converted row becomes one list row, whose second line joins the address with a
        // distance span.
        searchService.toItems(carContext, list).forEach { row ->
            val secondary = CarUiHelper.addressWithDistanceSpan(row.primary(), row.secondary())
            // Row data is cast to a nullable NDB_RESULT_MIX; when it or its dbResult is null, the
            // row still shows but a tap does nothing.
            val item = row.data() as NDB_RESULT_MIX?
            val result = item?.dbResult

            val placeRow = buildRow(
                row.title(),
                secondary,
                CarUiHelper.poiIcon(carContext, item, result)
            ) {
                result?.let { data -> navigateToResult(data) }
            }.build()

            builder.addItem(placeRow)
        }

        invalidate()
        itemList = builder.build()
    }

    /**
     * Every keystroke and every submit runs a full search and rebuilds the list.
     */
    override fun onGetTemplate(): SearchTemplate = SearchTemplate.Builder(object : SearchTemplate.SearchCallback {
        override fun onSearchTextChanged(searchText: String) = search(searchText)
        override fun onSearchSubmitted(searchTerm: String) = search(searchTerm)
    })
        .setHeaderAction(Action.BACK)
        .setShowKeyboardByDefault(isSearchActionVisible())
        .setItemList(itemList)
        .setInitialSearchText(searchText ?: "")
        .build()

    /**
     * Permission to navigate is the same as having an active subscription.
     */
    private fun hasNavigationPermission() = SubscriptionManager.getInstance().isSubscribed(carContext)
    private fun isSearchActionVisible() = searchType != SearchType.OK_GOOGLE

    private fun withNoResults(displayText: String): ItemList.Builder =
        ItemList.Builder().setNoItemsMessage(displayText)

    fun search(keyword: String) {
        // For example, ADDRESS with "X" gives (null, "X"), while OK_GOOGLE sends "X" to both
        // slots.
        val (poiKeyword, addressKeyword) = when (searchType) {
            SearchType.POI -> keyword to null
            SearchType.ADDRESS -> null to keyword
            SearchType.OK_GOOGLE -> keyword to keyword
        }

        // showResults receives the query the service returns, not the raw keyword.
        val result = searchService.search(poiKeyword, addressKeyword)
        showResults(result.query(), result.results())
    }
}
