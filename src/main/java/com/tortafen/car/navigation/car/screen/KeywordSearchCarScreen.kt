/*
 * Shows an Android Auto search screen that lists local suggestions or results and sends a chosen
 * place to a route preview. Typed text, submitted text and assistant queries go through the view
 * model first. Keyword searches that need the web are emitted to a shared flow, debounced for 500
 * ms, and run by one collector in a main-thread scope that is cancelled in onDestroy. Each state
 * change is followed by invalidate, so onGetTemplate rebuilds the template from the view model's
 * current state. Selecting an item either uses a result the view model can resolve at once or
 * launches a search before the preview.
 */
package com.tortafen.car.navigation.car.screen

import analytics.AnalyticsLogger
import android.app.Application
import android.location.Location
import android.os.Bundle
import androidx.car.app.CarContext
import androidx.car.app.Screen
import androidx.car.app.model.Action
import androidx.car.app.model.CarIcon
import androidx.car.app.model.ItemList
import androidx.car.app.model.OnClickListener
import androidx.car.app.model.Row
import androidx.car.app.model.SearchTemplate
import androidx.core.graphics.drawable.IconCompat
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import app.carlist.AutoItemListType
import app.car.ext.buildRow
import app.car.ext.showRoutePreview
import app.car.ext.showToast
import app.car.screen.CarSearchViewModel2
import app.car.screen.SubmitMode
import app.car.screens.setSearchItems
import app.car.screens.toTargetPoint
import app.dortatec.AddressParser
import app.dortatec.AddressParser.ParseResult
import app.dortatec.AddressParser.ParseResult.LocationResult
import app.dortatec.CarUiHelper
import app.dortatec.SearchItem
import app.extensions.toNdbResultMix
import app.extensions.toTargetPoint
import app.navi.core.EngineLocationSource
import app.navi.support.KindSearchService
import app.navi.support.PlaceSearchService
import app.places.remote.LocationHelper
import app.search.KeywordFuzzySearchWebItem
import app.search.SearchRepository
import app.search2.MapProvider
import app.startup.SubscriptionManager
import com.tortafen.car.navigation.car.SurfaceRenderer
import com.tortafen.engine.struct.NDB_RESULT
import com.tortafen.model.NDB_RESULT_MIX
import com.tortafen.navi.PoiSearch
import com.tortafen.naviking.telemetrics.R
import com.tortafen.utility.MapRepository
import com.tortafen.utility.FavoritesManager
import identity.Result
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.launch

// 文字輸入搜尋結果表
class KeywordSearchCarScreen(
    carContext: CarContext,
    private val surfaceRenderer: SurfaceRenderer,
    private val searchType: SearchType
) : Screen(carContext), DefaultLifecycleObserver {

    /**
     * OkGoogle carries the assistant's raw data, which onCreate parses and searches. The other two
     * kinds start no search on creation and leave the view model in car mode.
     */
    sealed class SearchType {
        data class OkGoogle(val dataString: String) : SearchType()
        object Keyboard : SearchType()
        object Unspecified : SearchType()
    }

    /**
     * Called only from the debounced collector, so it handles one request at a time. The loading
     * flag is set and the screen redrawn before the suspending search, and handleSearchResult
     * clears the flag afterwards.
     */
    private suspend fun performSearch(request: WebSearchRequest) {
        runAndInvalidate { viewModel.setLoading(true) }
        val item = viewModel.searchFromSource(
            carContext,
            request.keyword,
            request.sourceType,
            request.trigger
        )
        runAndInvalidate { handleSearchResult(item) }
    }

    /**
     * SupervisorJob keeps one failed search or selection from cancelling the collector or other
     * launches in this scope. Main.immediate starts the collector at once, so the web fallback that
     * an assistant query emits while the screen is created finds it.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main.immediate)

    /**
     * With replay 0, a request emitted while nothing collects is lost, which is why the collector
     * starts in init. The single extra slot lets tryEmit succeed without suspending. When that
     * slot is full, tryEmit returns false and the request is not queued.
     */
    private val queryFlow = MutableSharedFlow<WebSearchRequest>(replay = 0, extraBufferCapacity = 1)

    private val viewModel: CarSearchViewModel2

    /**
     * Property initializers and init blocks run in textual order. scope and queryFlow are declared
     * above this block, so they already exist when startDebouncedSearch uses them.
     * searchTemplateCallback is declared below and is built after this block.
     */
    init {
        val context = carContext.applicationContext as Application

        val placeSearchService = PlaceSearchService()
        val kindTableManager = MapRepository.getMapManager(context)
        val kindSearchService = KindSearchService(kindTableManager)
        val searchRepository = SearchRepository()
        val locationSource = EngineLocationSource(context)
        val locationHelper = LocationHelper(locationSource)


        // searchRange is the car's maximum list length. isCarMode is false only for assistant
        // queries, and onGetTemplate uses it to decide whether the keyboard opens by default.
        viewModel = CarSearchViewModel2(
            carContext = carContext,
            poiRepository = placeSearchService,
            nearByRepository = kindSearchService,
            fuzzyWebSearchRepository = searchRepository,
            locationRepository = locationHelper,
            searchRange = CarUiHelper.maxListItems(carContext),
            isCarMode = searchType !is SearchType.OkGoogle
        )

        // Registering the observer here lets onCreate run the assistant query once the lifecycle
        // reaches CREATED, by which time the collector below is already listening.
        lifecycle.addObserver(this)
        startDebouncedSearch()
    }


    /**
     * A text change runs the local search and may queue an Altavo fallback. On submit, blank text
     * clears the keyword, and text that differs from the initial search text is treated like a
     * change. Resubmitting the unchanged initial text, for example an assistant phrase, sends an
     * explicit Google web search instead.
     */
    private val searchTemplateCallback: SearchTemplate.SearchCallback =
        object : SearchTemplate.SearchCallback {
            override fun onSearchTextChanged(searchText: String) {
                submitTextQuery(searchText)
            }

            override fun onSearchSubmitted(searchTerm: String) {
                when {
                    searchTerm.isBlank() -> {
                        runAndInvalidate { viewModel.updateKeyword(searchTerm) }
                    }
                    viewModel.stateFlow.value.initialSearchText != searchTerm -> {
                        submitTextQuery(searchTerm)
                    }
                    else -> {
                        emitSearchRequest(
                            WebSearchRequest(
                                searchTerm,
                                MapProvider.Google,
                                SubmitMode.ExplicitSubmit
                            )
                        )
                    }
                }
            }
        }

    /**
     * A failure is shown as a toast of the failure value's string. A success needs no further step
     * here, because performSearch redraws the screen after this returns.
     */
    private fun handleSearchResult(result: Result<*>) {
        viewModel.setLoading(false)
        when (result) {
            is Result.Fail -> {
                showToast(result.value.toString())
            }
            is Result.Success -> {
            }
        }
    }


    private fun handleAssistantQuery(dataString: String?) {
        // Null assistant data becomes EmptyResult, so handleSuggestion always receives a value.
        val result = if (dataString != null) {
            logGoogleAssistantData(dataString)
            AddressParser().parseRawData(dataString)
        } else {
            ParseResult.EmptyResult
        }
        handleSuggestion(result)
    }

    /**
     * shouldSearch runs the local search first. The Altavo web request is queued only when the
     * resulting state asks for the web search action.
     */
    private fun submitTextQuery(searchText: String) {
        if (!shouldSearch(searchText)) return
        emitSearchRequest(
            WebSearchRequest(
                keyword = searchText,
                sourceType = MapProvider.Altavo,
                trigger = SubmitMode.LocalEmptyFallback
            )
        )
    }

    /**
     * Each engine result is wrapped as a mix, and SearchItem.limitedItemCount builds the display
     * items for this car context.
     */
    private fun convertToRows(items: List<NDB_RESULT>, context: CarContext): List<SearchItem> {
        val mixes = items.map(NDB_RESULT::toNdbResultMix)
        return SearchItem.limitedItemCount(context, mixes)
    }

    /**
     * The rows are appended in the order of the results into a single ItemList.
     */
    private fun buildFromResults(results: AutoItemListType.Results): ItemList {
        return convertToRows(results.items, carContext)
            .map(::createResultRow)
            .fold(ItemList.Builder()) { builder, row -> builder.addItem(row) }
            .build()
    }

    private fun buildEmptyList(empty: AutoItemListType.Empty): ItemList {
        return createEmptyMessageList(empty.message).build()
    }

    /**
     * The when is exhaustive over the three list kinds, so each state has exactly one way to
     * render.
     */
    private fun buildItemList(type: AutoItemListType): ItemList {
        return when (type) {
            is AutoItemListType.Suggestions -> buildFromSuggestions(type)
            is AutoItemListType.Results -> buildFromResults(type)
            is AutoItemListType.Empty -> buildEmptyList(type)
        }
    }

    /**
     * The mix is cast as nullable. When it or its dbResult is null, the icon is looked up without
     * a result, and tapping the row does nothing.
     */
    private fun createResultRow(item: SearchItem): Row {
        val address = CarUiHelper.addressWithDistanceSpan(item.address, item.distance)
        val ndbResultMix = item.mix as NDB_RESULT_MIX?
        val dbResult = ndbResultMix?.dbResult

        val resultMix = PoiSearch.toResultMix(dbResult)
        val icon = CarUiHelper.poiIcon(carContext, resultMix, dbResult)

        return buildRow(item.title, address, icon) {
            dbResult?.let { navigateToResult(it) }
        }.build()
    }

    private fun buildFromSuggestions(suggestions: AutoItemListType.Suggestions): ItemList {
        return suggestions.items
            .map { item ->
                createSuggestionRow(item) { selectItem(item) }
            }
            .fold(ItemList.Builder()) { builder, row -> builder.addItem(row) }
            .build()
    }

    /**
     * Both title and address are shown, so a suggestion without a name shows its address twice.
     */
    private fun createSuggestionRow(item: KeywordFuzzySearchWebItem, onTap: OnClickListener): Row {
        val icon = resolveRowIcon(item)
        // The title is the name when that is non-blank, and falls back to the address, or "" if both
        // are missing.
        val title = item.result.name?.takeIf(String::isNotBlank)
            ?: item.result.address.orEmpty()
        val addr = item.result.address.orEmpty()
        return buildRow(title, addr, icon, onTap).build()
    }

    /**
     * The subscription check comes first. Without a subscription the user only sees a toast, and
     * neither the view model nor the route preview is touched.
     */
    private fun navigateToResult(result: NDB_RESULT) {
        if (!hasNavigationPermission()) {
            showToast("no navigation permission")
            return
        }
        viewModel.navigateToResult(result)
        showRoutePreview(surfaceRenderer, result.toTargetPoint())
    }

    private fun resolveRowIcon(item: KeywordFuzzySearchWebItem): CarIcon {
        // A local POI icon wins; otherwise a web POI gets the web POI icon and anything else the
        // address icon.
        item.localIconNdbResult?.let {
            val resultMix = PoiSearch.toResultMix(it)
            CarUiHelper.poiIcon(carContext, resultMix, it)?.let { icon -> return icon }
        }

        // Because the else branch catches both false and null, only an explicit true selects the
        // web POI icon.
        val iconRes = when (item.result.isPoi) {
            true -> FavoritesManager.webIconRes
            else -> R.drawable.icon_search_address
        }
        return CarIcon.Builder(IconCompat.createWithResource(carContext, iconRes)).build()
    }

    /**
     * invalidate asks the host for a new template. Running the action first makes onGetTemplate
     * read the updated state.
     */
    private fun runAndInvalidate(action: () -> Unit) {
        action()
        invalidate()
    }

    /**
     * When the view model can turn the item into an engine result directly, the item navigates at
     * once with no loading state. Otherwise a search runs in the screen scope, and on success the
     * loading flag is cleared before the preview of the found target is shown.
     */
    private fun selectItem(item: KeywordFuzzySearchWebItem) {
        viewModel.resolveNdbResult(item)?.let { bundle ->
            closeSearch()
            navigateToResult(bundle)
            return
        }
        scope.launch {
            runAndInvalidate { viewModel.setLoading(true) }
            showToast("搜尋中，請稍後...")

            // On failure the screen is only redrawn.
            when (val searchResult = viewModel.searchAndUpdate(carContext, item)) {
                is Result.Fail -> invalidate()
                is Result.Success -> {
                    runAndInvalidate { viewModel.setLoading(false) }
                    closeSearch()
                    showRoutePreview(
                        surfaceRenderer = surfaceRenderer,
                        targetPoint = searchResult.value.toTargetPoint()
                    )
                }
            }
        }
    }

    private fun closeSearch() {
    }

    /**
     * Navigation permission here means that the subscription manager reports an active
     * subscription for this context.
     */
    private fun hasNavigationPermission(): Boolean {
        val manager = SubscriptionManager.getInstance()
        return manager.isSubscribed(carContext)
    }

    /**
     * The raw assistant string is logged before parsing, so it is recorded even when parsing finds
     * nothing.
     */
    private fun logGoogleAssistantData(dataString: String) {
        val bundle = Bundle().apply {
            putString("dataString", dataString)
        }

        AnalyticsLogger.logEvent(carContext, "GoogleAssistantRawDataString", bundle)
    }

    private fun logBadCaseFromText(address: String) {
        logGeoParsingBadCase(address)
    }

    /**
     * Blank input only clears the keyword and returns false. Any other input runs the local
     * search, redraws the screen, and returns the showWebSearchAction flag read after that search,
     * which decides whether a web request follows.
     */
    private fun shouldSearch(address: String): Boolean {
        return when {
            address.isBlank() -> {
                runAndInvalidate { viewModel.updateKeyword(address) }
                false
            }
            else -> {
                viewModel.searchKeyword(address)
                invalidate()
                viewModel.stateFlow.value.showWebSearchAction
            }
        }
    }

    /**
     * tryEmit does not suspend, so UI callbacks on the main thread can call this directly.
     */
    private fun emitSearchRequest(request: WebSearchRequest) {
        queryFlow.tryEmit(request)
    }

    /**
     * A null query logs nothing.
     */
    private fun logGeoParsingBadCase(queryText: String?) {
        queryText?.let {
            val bundle = Bundle().apply {
                putString("dataString", it)
            }

            AnalyticsLogger.logEvent(carContext, "GeoParsingBadCase", bundle)
        }
    }


    /**
     * Only the last request in a 500 ms quiet window reaches performSearch. For example, if "a",
     * "ab" and "abc" each arrive 200 ms apart, only "abc" is searched, 500 ms after it arrives.
     */
    private fun startDebouncedSearch() {
        scope.launch {
            queryFlow
                .debounce(500)
                .collect { request ->
                    performSearch(request)
                }
        }
    }

    private fun onLocationSelected(location: Location) {
        showRoutePreview(
            surfaceRenderer = surfaceRenderer,
            targetPoint = location.toTargetPoint()
        )
    }

    /**
     * A parsed coordinate skips searching and goes straight to the route preview. For any other
     * parse result the view model searches locally. If it returns info with an empty list, the raw
     * text is logged as a bad case, and the display name, when not blank, is queued as an Altavo
     * fallback. A null info does nothing.
     */
    private fun handleSuggestion(result: ParseResult) {
        when (result) {
            is LocationResult -> onLocationSelected(result.location)
            else -> {
                runAndInvalidate {
                    viewModel.handleSearchInput(result)?.let { info ->
                        if (info.list.isEmpty()) {
                            logBadCaseFromText(result.rawData)
                            val keyword = info.displayName
                            if (keyword.isNotBlank()) {
                                emitSearchRequest(
                                    WebSearchRequest(
                                        keyword = keyword,
                                        sourceType = MapProvider.Altavo,
                                        trigger = SubmitMode.LocalEmptyFallback
                                    )
                                )
                            }
                        }
                    }
                }
            }
        }
    }

    private fun createEmptyMessageList(message: String): ItemList.Builder {
        return ItemList.Builder().setNoItemsMessage(message)
    }

    /**
     * Only assistant launches search on creation. Keyboard and Unspecified screens wait for input.
     */
    override fun onCreate(owner: LifecycleOwner) {
        when (searchType) {
            is SearchType.OkGoogle -> handleAssistantQuery(searchType.dataString)
            else -> {}
        }
    }

    /**
     * Cancelling the scope stops the debounced collector and any selection search still running,
     * so none can touch the screen after it is destroyed.
     */
    override fun onDestroy(owner: LifecycleOwner) {
        scope.cancel()
    }

    /**
     * The template is built from a single snapshot of the state, so the loading flag, the list and
     * the initial text are taken from the same state.
     */
    override fun onGetTemplate(): SearchTemplate {
        val state = viewModel.stateFlow.value
        val itemList = buildItemList(state.autoItemListType)
        return SearchTemplate.Builder(searchTemplateCallback).apply {
            setHeaderAction(Action.BACK)
            setShowKeyboardByDefault(viewModel.isCarMode)
            setSearchItems(state.isLoading, itemList)
            setInitialSearchText(state.initialSearchText)
        }.build()
    }
}
