/*
 * Holds the state of a car-screen place search and runs the local and remote lookups that feed it.
 * Parsed address input goes through handleSearchInput, which picks a local search by the kind of
 * parse result and then writes the keyword and list into uiState. Plain keyword input goes through
 * searchKeyword the same way. Remote fuzzy searches run on the IO dispatcher and wrap each hit as
 * a KeywordFuzzySearchWebItem; depending on the submit mode, the list is then replaced with
 * suggestions, a hint or an error message. Every screen change goes through uiState.update, and
 * observers read stateFlow.
 */
package app.car.screen

import android.content.Context
import androidx.car.app.CarContext
import app.dortatec.AddressParser
import app.history.HistoryDatabase
import app.navi.support.KindSearchService
import app.navi.support.RouteRepository
import app.parse.FuzzySearchResult2
import app.parse.FuzzySearchDetailResult
import app.places.remote.LocationHelper
import app.search.KeywordFuzzySearchWebItem
import app.search.PoiSearchService
import app.carlist.AutoItemListType
import com.tortafen.api.utility.UtilityApi
import com.tortafen.engine.struct.NDB_RESULT
import com.tortafen.model.map.Wgs84
import com.tortafen.navi.PoiSearch
import favorites.FavoriteManager
import identity.Result
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.withContext
import app.search2.MapProvider
import text.codes.checkCode

/**
 * searchRange is passed unchanged as the range argument to every poiRepository and
 * nearByRepository lookup.
 */
class CarSearchViewModel2(
    carContext: Context,
    private val poiRepository: RouteRepository,
    private val nearByRepository: KindSearchService,
    private val fuzzyWebSearchRepository: PoiSearchService,
    private val locationRepository: LocationHelper,
    private val searchRange: Int,
    val isCarMode: Boolean,
) {

    /**
     * Starts as an empty list carrying a prompt message, so the screen shows a prompt before any
     * search runs.
     */
    private val uiState = MutableStateFlow(
        CarKeywordSearchInfo(
            autoItemListType = AutoItemListType.Empty("請輸入關鍵字"),
        )
    )
    /**
     * This is a read-only view for observers; searchFromSource also reads its current value to
     * spot a keyword that changed mid-search.
     */
    val stateFlow = uiState.asStateFlow()

    /**
     * Backed by a HistoryDatabase built from the constructor context; navigateToResult is the only
     * writer shown.
     */
    private val carNavigator = FavoriteManager(HistoryDatabase(carContext))

    init {
        // Runs once per instance, before any search made by this view model.
        PoiSearch.resetSearch()
    }

    // 更新關鍵字並顯示結果
    private fun updateSearchResults(inputText: String, results: List<NDB_RESULT>) {
        // The keyword is stored first; searchFromSource compares initialSearchText with its own
        // keyword to drop stale suggestions.
        updateKeyword(inputText)
        showResults(results)
    }

    fun setLoading(loading: Boolean) {
        // Only isLoading changes here; the failure and success paths below clear it themselves in
        // the same update as the list.
        uiState.update { currentValue -> currentValue.copy(isLoading = loading) }
    }

    /**
     * The hint also turns on the web search action, so an empty local result offers a remote
     * search instead of a blank list.
     */
    private fun showMoreKeywordHint() {
        uiState.update { currentValue ->
            currentValue.copy(
                autoItemListType = AutoItemListType.Empty("輸入更多關鍵字，或點擊鍵盤「搜尋鍵」搜尋更多結果。"),
                showWebSearchAction = true,
            )
        }
    }

    fun showResults(ndbResultList: List<NDB_RESULT>) {
        // An empty list never reaches Results; it becomes the hint, while a non-empty list hides
        // the web search action.
        if (ndbResultList.isEmpty()) {
            showMoreKeywordHint()
        } else {
            uiState.update { currentValue ->
                currentValue.copy(
                    autoItemListType = AutoItemListType.Results(
                        items = ndbResultList
                    ),
                    showWebSearchAction = false,
                )
            }
        }
    }

    fun updateKeyword(keyword: String) {
        uiState.update { currentValue ->
            currentValue.copy(initialSearchText = keyword)
        }
    }

    /**
     * Only saves the chosen result through carNavigator; nothing here changes uiState.
     */
    fun navigateToResult(ndbResult: NDB_RESULT) {
        carNavigator.saveResult(ndbResult, 4)
    }

    /**
     * Keyword hits win; otherwise the category is searched. For example, keyword "A" with no hits
     * and category "B" returns a result named "B" with B's list. With no category, it returns a
     * result carrying only the keyword, or an empty name if the keyword was null too.
     */
    fun searchByKeywordAndCategory(
        keyword: String? = null,
        category: String? = null
    ): GeoIntentResult {
        val keywordResults = keyword
            ?.let {
                poiRepository.getAlternatives(it, searchRange).filterIsInstance<NDB_RESULT>()
            }
            ?.takeIf(List<NDB_RESULT>::isNotEmpty)

        keywordResults?.let {
            return GeoIntentResult(keyword, it)
        }

        val displayName = keyword ?: ""
        val searchKeyword = category
            ?: return GeoIntentResult(displayName)

        // The category list is returned even when empty, and under the category name rather than
        // the keyword.
        val list = poiRepository.getAlternatives(searchKeyword, searchRange).filterIsInstance<NDB_RESULT>()
        return GeoIntentResult(searchKeyword, list)
    }

    fun handleSearchInput(parseResult: AddressParser.ParseResult?): GeoIntentResult? {
        // LocationResult maps to null, and EmptyResult, RawResult and a null input map to a
        // default GeoIntentResult; all other kinds run a local search.
        val result = when (parseResult) {
            is AddressParser.ParseResult.NearbyResult -> searchNearby(parseResult.nearByString)
            is AddressParser.ParseResult.NameAddressResult -> searchByKeywordAndCategory(
                keyword = parseResult.name,
                category = parseResult.address,
            )

            is AddressParser.ParseResult.AddressResult -> searchByKeywordAndCategory(
                keyword = null,
                category = parseResult.address,
            )

            is AddressParser.ParseResult.NameResult -> searchByAddress(parseResult)
            is AddressParser.ParseResult.MultiFieldResult -> resolveCategoryResult(parseResult)

            is AddressParser.ParseResult.LocationResult -> null
            is AddressParser.ParseResult.EmptyResult,
            is AddressParser.ParseResult.RawResult,
            null -> GeoIntentResult()
        }

        // 整合 UI 更新動作
        val inputText = result?.displayName ?: ""
        val list = result?.list ?: emptyList()
        // Every branch updates the UI. A null result (LocationResult) becomes an empty keyword
        // and list, which shows the hint.
        updateSearchResults(inputText, list)

        // The caller still receives null for LocationResult, even though the UI was already reset.
        return result
    }

    fun resolveNdbResult(item: KeywordFuzzySearchWebItem): NDB_RESULT? {
        // Only Altavo items resolve locally. A stored result wins; otherwise the placeId is
        // looked up and the first hit is taken.
        val result = if (item.sourceType == MapProvider.Altavo) {
            // Uses the same checkCode conversion of placeId as extractNdbResult before the local
            // PoiSearch lookup.
            item.localIconNdbResult ?: item.result.placeId
                ?.let { PoiSearch.searchPoi(it.checkCode()) }
                ?.firstOrNull()
        } else {
            null
        }
        return result
    }

    fun searchKeyword(keyword: String) {
        // Uses getRoutes, whereas the parsed-input paths use getAlternatives.
        val list = poiRepository.getRoutes(keyword, searchRange).filterIsInstance<NDB_RESULT>()
        updateSearchResults(keyword, GeoIntentResult(keyword, list).list)
    }

    /**
     * On failure, the list is replaced by the failure value's text and loading is cleared; on
     * success, uiState is left for the caller to update.
     */
    suspend fun searchAndUpdate(carContext: CarContext, item: KeywordFuzzySearchWebItem): Result<FuzzySearchDetailResult> {
        val result = searchPois(carContext, item)
        if (result is Result.Fail) {
            uiState.update { currentValue ->
                currentValue.copy(
                    autoItemListType = AutoItemListType.Empty(
                        message = result.value.toString()
                    ),
                    isLoading = false
                )
            }
        }
        return result
    }

    /**
     * submitMode decides how errors and empty results appear. LocalEmptyFallback shows the hint
     * and leaves isLoading as it was. ExplicitSubmit shows a message and clears loading.
     */
    suspend fun searchFromSource(
        carContext: CarContext,
        keyword: String,
        sourceType: MapProvider,
        submitMode: SubmitMode,
    ): Result<*> = withContext<Result<*>>(Dispatchers.IO) {
        val result: FuzzySearchViewModel = searchPoisRemote(carContext, keyword, sourceType)
        when (result) {
            is FuzzySearchViewModel.Error -> {
                when (submitMode) {
                    SubmitMode.LocalEmptyFallback -> showMoreKeywordHint()
                    SubmitMode.ExplicitSubmit -> uiState.update { currentValue ->
                        currentValue.copy(
                            autoItemListType = AutoItemListType.Empty(
                                message = result.message
                            ),
                            isLoading = false
                        )
                    }
                }
                // The failure carries the message whichever mode was used.
                return@withContext Result.failure(result.message)
            }

            // An empty result still ends in Result.success via the final return.
            FuzzySearchViewModel.Empty ->
                when (submitMode) {
                    SubmitMode.LocalEmptyFallback -> showMoreKeywordHint()
                    SubmitMode.ExplicitSubmit -> uiState.update { currentValue ->
                        currentValue.copy(
                            autoItemListType = AutoItemListType.Empty(
                                message = "沒有符合的結果！請確認輸入正確或嘗試其他關鍵字。"
                            ),
                            isLoading = false,
                            showWebSearchAction = false
                        )
                    }
                }

            is FuzzySearchViewModel.Success -> {
                // 關鍵字已變更時，不以過時的結果覆蓋畫面
                if (keyword != stateFlow.value.initialSearchText &&
                    submitMode == SubmitMode.LocalEmptyFallback
                ) {
                    // For example, a fallback search for "a" finishing after the user typed "ab"
                    // finds "ab" in initialSearchText and leaves the screen alone. An
                    // ExplicitSubmit result is always shown.
                    return@withContext Result.success(Unit)
                }

                uiState.update { currentValue ->
                    currentValue.copy(
                        autoItemListType = AutoItemListType.Suggestions(
                            items = result.items
                        ),
                        isLoading = false,
                        showWebSearchAction = false,
                    )
                }
            }
        }
        return@withContext Result.success(Unit)
    }

    private fun searchByAddress(
        nameOnly: AddressParser.ParseResult.NameResult
    ): GeoIntentResult {
        // No category is passed, so a name with no hits returns a result carrying only the name.
        val addressResult = searchByKeywordAndCategory(keyword = nameOnly.name)

        val hasNoResults = addressResult.list.isEmpty()
        val result = when {
            hasNoResults -> addressResult
            else -> addressResult
        }

        return result
    }

    /** 先以名稱搜尋，找不到時改以第一個其他欄位搜尋 */
    private fun resolveCategoryResult(parseResult: AddressParser.ParseResult.MultiFieldResult): GeoIntentResult {
        // 第一優先：以名稱搜尋
        val nameResults = parseResult.name
            ?.let { nameKeyword ->
                poiRepository.getAlternatives(nameKeyword, searchRange).filterIsInstance<NDB_RESULT>()
            }
            .takeIf {
                // A null name and an empty hit list both become null here.
                it?.isNotEmpty() ?: false
            }

        if (nameResults != null) {
            // The display name is joined from otherFields by joinNames, even though the hits came
            // from the name.
            return GeoIntentResult(SearchSourceMapper.joinNames(parseResult), nameResults)
        }

        // 第二優先：以第一個其他欄位搜尋
        val categoryFields = parseResult.otherFields

        // mapNotNull never gets null here, and the sequence is lazy, so firstOrNull stops after
        // the first field. For ["X", "Y"], only "X" is searched; an empty otherFields yields null.
        val fieldToResults = categoryFields
            .asSequence()
            .mapNotNull { field ->
                val result = poiRepository
                    .getAlternatives(field, searchRange).filterIsInstance<NDB_RESULT>()
                return@mapNotNull OtherFieldResult(field, result)
            }
            .firstOrNull()

        // If the first field has no hits, the result falls back to every field joined by
        // joinTitles, with an empty list.
        if (fieldToResults != null && fieldToResults.list.isNotEmpty()) {
            return GeoIntentResult(
                displayName = fieldToResults.field,
                list = fieldToResults.list
            )
        }

        // 都找不到時回傳空的結果
        return GeoIntentResult(
            displayName = SearchSourceMapper.joinTitles(parseResult),
            list = emptyList()
        )
    }

    /**
     * Nearby kinds are tried first; with no hits, it falls back to a plain keyword search on the
     * same name with no category.
     */
    private fun searchNearby(name: String): GeoIntentResult {
        val nearbyItems = nearByRepository.findNearbyKinds(name, searchRange).filterIsInstance<NDB_RESULT>()
        return when {
            nearbyItems.isEmpty() -> {
                searchByKeywordAndCategory(name)
            }

            else -> {
                GeoIntentResult(name, nearbyItems)
            }
        }
    }

    private fun getCurrentLocation(): Wgs84 {
        return locationRepository.getCurrentPosition()
    }

    private fun isNetworkAvailable(context: CarContext): Boolean {
        return UtilityApi.isNetworkWorking(context)
    }

    /**
     * Checks run in order: network, the three identifiers, response success, then the first
     * result. Each failure returns its own message instead of throwing.
     */
    private suspend fun searchPois(
        carContext: CarContext,
        item: KeywordFuzzySearchWebItem,
    ): Result<FuzzySearchDetailResult> {
        if (!isNetworkAvailable(carContext)) {
            return Result.failure("無網路連線！請檢查網路狀態或設定。")
        }

        val sessionToken = item.sessionToken
        val keywordId = item.result.placeId
        val sourceId = item.sourceId

        // All three values come from the fuzzy search response item and are required for the
        // detail request.
        if (sessionToken == null || keywordId == null || sourceId == null) {
            return Result.failure("抱歉，發生錯誤！請重新操作或稍後再試。")
        }

        // Converts the item's provider to the type the search service takes.
        val sourceType = SearchSourceMapper.toProvider(item.sourceType)
        val response = fuzzyWebSearchRepository.searchByName(
            carContext,
            keywordId,
            sessionToken,
            sourceId,
            sourceType,
        )

        if (!response.isSuccess) {
            return Result.failure("抱歉，發生錯誤！請重新操作或稍後再試。")
        }

        // Only the first detail result is used; a null list and an empty list both become the
        // no-match failure.
        val candidate = response.results?.firstOrNull()

        return when {
            candidate != null -> Result.success(candidate)

            else -> Result.failure("沒有符合的結果！請確認輸入正確或嘗試其他關鍵字。")
        }
    }

    private suspend fun searchPoisRemote(
        carContext: CarContext,
        keyword: String,
        sourceType: MapProvider
    ): FuzzySearchViewModel = withContext(Dispatchers.IO) {
        if (!isNetworkAvailable(carContext)) {
            return@withContext FuzzySearchViewModel.Error("無網路連線！請檢查網路狀態或設定。")
        }

        // The location is read only after the network check passes.
        val wgsLocation = getCurrentLocation()
        val searchResult = fuzzyWebSearchRepository.search(
            carContext,
            keyword,
            wgsLocation,
            0,
            SearchSourceMapper.toProvider(sourceType)
        )

        if (!searchResult.isSuccess) {
            return@withContext FuzzySearchViewModel.Error("伺服器沒有回應，請稍後再試!")
        }

        val list = searchResult.results ?: emptyList()
        // A parseable source string on an item overrides the requested provider. For example,
        // "GOOGLE" lowercases to Google, while a null or unknown source keeps sourceType.
        val resultList = list
            .map { item ->
                val resultKeywordSource = item.source
                    ?.let(SearchSourceMapper::parseSource)
                    ?: sourceType
                // The session token and source id come from the response, so every item shares
                // them; searchPois needs them later.
                val sessionToken = searchResult.sessionToken
                val sourceId = searchResult.sourceId
                // The local lookup runs for each item here, on the IO dispatcher.
                val ndbResult = extractNdbResult(item)

                KeywordFuzzySearchWebItem(
                    result = item,
                    sourceType = resultKeywordSource,
                    sessionToken = sessionToken,
                    sourceId = sourceId,
                    localIconNdbResult = ndbResult
                )
            }

        return@withContext if (resultList.isEmpty()) {
            FuzzySearchViewModel.Empty
        } else {
            FuzzySearchViewModel.Success(resultList)
        }
    }

    private fun extractNdbResult(item: FuzzySearchResult2): NDB_RESULT? {
        // A null or false isPoi skips the local lookup.
        if (item.isPoi != true) return null
        val placeId = item.placeId
        return if (placeId.isNullOrBlank()) {
            null
        } else {
            // Only the first local match is kept.
            PoiSearch.searchPoi(placeId.checkCode())?.firstOrNull()
        }
    }
}
