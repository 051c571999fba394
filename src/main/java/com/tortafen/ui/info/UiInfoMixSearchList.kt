/*
 * Shows a list of NDB_RESULT search hits and sends a tapped row to the next screen. parseArgs
 * fills the fields from the launching Intent's extras. onReady then builds the rows from
 * crossRoadMap when one was passed, or else from the flat ndbResults list, and wires row clicks to
 * onListItemClick. In map mode a click opens the group under that row: it is handled at once when
 * the group holds one result, or else opened as a new instance of this activity built by
 * createIntent. In list mode the click goes to handleSelection, which picks a group search, a POI
 * info page, address info or a choice dialog.
 */
package com.tortafen.ui.info

import android.app.Activity
import android.app.AlertDialog
import android.content.Intent
import android.os.Bundle
import android.widget.LinearLayout
import androidx.activity.viewModels
import app.ui.list.PoiListAdapter
import app.icon.RouteSearchUtils
import app.icon.SearchResultGroups
import app.parking.SearchViewModel
import app.place.ListEditActivity
import com.tortafen.api.utility.UtilityApi
import com.tortafen.engine.struct.NDB_RESULT
import com.tortafen.model.PoiItem
import com.tortafen.naviking.telemetrics.R
import com.tortafen.service.EngineService
import com.tortafen.utility.IntentExtras
import poi.icon.PoiIcons
import com.tortafen.utility.TrackReporter

class UiInfoMixSearchList : ListEditActivity() {

    /**
     * Flat result list, used for rows and clicks only when crossRoadMap is null; null entries are
     * skipped on click.
     */
    private var ndbResults: List<NDB_RESULT?>? = null
    private var cityTown: String? = null
    private var titleName: String? = null
    private var highlightText: String? = null

    /**
     * Grouped results. When non-null this takes priority over ndbResults in every build and click
     * path, and openResultAt resolves a row position to one of its keys.
     */
    private var crossRoadMap: LinkedHashMap<String, ArrayList<NDB_RESULT>>? = null
    /**
     * Picks the split builder over the grouped one, stops handleResult from opening address info,
     * and is forwarded to child lists opened by openResultAt.
     */
    private var crossroadSearch = false
    private var hintLayout: LinearLayout? = null

    private val viewModel: SearchViewModel by viewModels {
        SearchViewModel.ViewModelFactory()
    }

    /**
     * Crossroad path: a map becomes rows via buildSplitResults; otherwise the whole of ndbResults
     * (range 0 until size) goes through buildLimitedResults. A null list gives no rows.
     */
    private fun buildCrossRoadList(): List<*> = if (hasCrossRoadData()) {
        RouteSearchUtils.SearchResultBuilder.buildSplitResults(
            crossRoadMap!!,
            highlightText,
            R.drawable.poi_cat_folder
        )
    } else {
        ndbResults?.let { results ->
            RouteSearchUtils.SearchResultBuilder.buildLimitedResults(
                ArrayList(results),
                0,
                results.size,
                highlightText
            )
        } ?: emptyList<Any>()
    }

    /**
     * Non-crossroad path: the map goes through buildGroupedResults, and the flat list goes through
     * convertRangeWithPrefix over its full range.
     */
    private fun buildListItems(): List<*> = if (hasCrossRoadData()) {
        RouteSearchUtils.SearchResultBuilder.buildGroupedResults(
            crossRoadMap!!,
            highlightText,
            R.drawable.poi_cat_folder
        )
    } else {
        ndbResults?.let { results ->
            RouteSearchUtils.SearchResultBuilder.convertRangeWithPrefix(
                results,
                0,
                results.size,
                highlightText
            )
        } ?: emptyList<Any>()
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // resetCache runs on every onCreate, recreation included.
        viewModel.resetCache()
        // titleName is assigned only in parseArgs, so the title is null unless parseArgs has run
        // before this line.
        setTitle(titleName)
    }

    override fun getLayoutResId(): Int {
        return R.layout.info_poi_search_list
    }

    override fun onReady() {
        val mergedResults = buildDisplayList()
        // Only PoiItem rows reach the adapter; anything else the builders return is dropped.
        listView.adapter = PoiListAdapter.create(
            this,
            ArrayList(mergedResults.filterIsInstance<PoiItem>()),
            highlightText
        )
        listView.emptyView = hintLayout
        listView.setOnItemClickListener { _, _, position, _ ->
            onListItemClick(position)
        }
    }

    private fun buildDisplayList(): List<*> = when {
        crossroadSearch -> buildCrossRoadList()
        else -> buildListItems()
    }


    /**
     * True whenever a map was passed, whatever the value of crossroadSearch.
     */
    fun hasCrossRoadData(): Boolean {
        return crossRoadMap != null
    }

    fun onListItemClick(position: Int) {
        when {
            hasCrossRoadData() -> {
                openResultAt(position)
            }
            else -> {
                // The row position is used directly as an index into ndbResults, so rows must line
                // up one-to-one with that list; an out-of-range position throws from List.get.
                ndbResults?.get(position)?.let { result ->
                    handleSelection(result, titleName, position)
                }
            }
        }
    }

    override fun initViews() {
        super.initViews()
        listView = findViewById(R.id.listView)
        hintLayout = findViewById(R.id.layout_hint)
    }

    protected override fun parseArgs(extras: Bundle?) {
        // Without extras every field keeps its default, so both builders return nothing and the
        // list view shows hintLayout.
        if (extras == null) return

        cityTown = extras.getString("search_city_town") as String?
        titleName = extras.getString("titleName")
        // The key is spelled hightlight_text here and in createIntent, so the two must change
        // together.
        highlightText = extras.getString("hightlight_text")
        ndbResults = extras.getParcelableArrayList<NDB_RESULT>("ndbResultArray") as List<NDB_RESULT?>?
        crossRoadMap = extras.readLinkedResults()

        crossroadSearch = extras.getBoolean("search_crossroad")
    }

    /**
     * Returns null when no map extra was passed. Otherwise the map and the linkedKeySortArray
     * string array go to SearchResultGroups.subsetByKeys, and the result is cast to LinkedHashMap.
     */
    private fun Bundle.readLinkedResults(): LinkedHashMap<String, ArrayList<NDB_RESULT>>? {
        return (getSerializable("ndbResultLinkedMapArray") as MutableMap<String, ArrayList<NDB_RESULT>>?)
            ?.let { map ->
                @Suppress("UNCHECKED_CAST")
                SearchResultGroups.subsetByKeys(getStringArray("linkedKeySortArray"), map) as LinkedHashMap<String, ArrayList<NDB_RESULT>>
            }
    }

    private  fun openResultAt(position: Int) {
        val map = crossRoadMap ?: return
        try {
            val keySet = map.keys
            // keyInSet turns the row position into a key. An ArrayIndexOutOfBoundsException from
            // here on is caught and only printed, so the tap does nothing.
            val key = SearchResultGroups.MapIndex.keyInSet(keySet, position)
            val results = map.get(key)
            if (results == null) {
                return
            }

            // A single result is handled at once, with position null, so no row icon is attached.
            // Zero or several results open a nested list; for example, three results under key K
            // open a new screen titled K with those three rows.
            if(results.size == 1){
                handleSelection(results[0], key)
            }else {
                val intent = createIntent(this, key, highlightText, results, cityTown)
                // createIntent does not write the crossroad flag, so it is added here to keep the
                // child list in crossroad mode.
                if (crossroadSearch) {
                    intent.putExtra("search_crossroad", true)
                }
                startActivity(intent)
            }
        } catch (e: ArrayIndexOutOfBoundsException) {
            e.printStackTrace()
        }

    }

    private fun handleSelection(
        result: NDB_RESULT,
        key: String? = titleName,
        position: Int? = null,
    ) {
        // The checks run in order, so a result with group_count above zero always opens a group
        // search, even if isTypeSeven would also match.
        when {
            result.group_count > 0 -> startGroupSearch(result, key)
            viewModel.isTypeSeven(result) -> {
                val intent = PoiInfoActivity2.IntentFactory.createFromResult(
                    this,
                    UIInfoPOIInfo::class.java,
                    result
                )
                // The icon is read from the tapped list row only when a position is known; calls
                // from openResultAt leave it null.
                val bitmap = position?.let { pos ->
                    PoiIcons.bitmapAt(
                        this,
                        listView,
                        pos,
                        EngineService.getState()
                    )
                }
                IntentExtras.putIconExtra(intent, bitmap)
                startActivity(intent)
            }
            else -> handleResult(result, key)
        }
    }

    private fun startGroupSearch(result: NDB_RESULT, key: String?) {
        val intent = UIInfoSearchByGroupId.createIntent(
            this,
            result.name1,
            result.group_idx,
            result.group_count,
            key
        )
        startActivity(intent)
    }

    private fun handleResult(result: NDB_RESULT, key: String?) {


        // For example, fuzzy_mode 1 in a normal search reports the address and then opens address
        // info. In a crossroad search address info is never opened, so with fuzzy_mode 0 nothing
        // further happens. The dialog appears only when no condition holds.
        if (result.fuzzy_mode == 1 || UiInfoPoiSearch.containsDigit(key) || isCrossroadSearch()) {
            if (result.fuzzy_mode == 1) requestNetworkSearch(result)
            if (!isCrossroadSearch())
                UiInfoPoiSearch.openAddressInfo(this, result)
        } else {
            showResultDialog(result)
        }
    }

    private fun showResultDialog(result: NDB_RESULT) {
        val builder = AlertDialog.Builder(this)
            .setTitle(getString(R.string.query_with_something, result.name1))
        builder.setItems(R.array.address_lane_number_item) { dlg, which ->
            when (which) {
                0 -> UiInfoPoiSearch.openAddressInfo(this@UiInfoMixSearchList, result)
                1 -> UiInfoPoiSearch.startLaneSearch(this@UiInfoMixSearchList, result)
                else ->
                    // no action
                    Unit
            }
        }
        builder.show()
    }

    private fun isCrossroadSearch(): Boolean {
        return crossroadSearch
    }


    fun requestNetworkSearch(ndbResult: NDB_RESULT) {
        // Nothing is reported while the network is not working.
        if (!UtilityApi.isNetworkWorking(this)) return

        // The text joins cityTown, name1 and name2 with no separator; Kotlin string concatenation
        // writes a null cityTown as "null".
        TrackReporter.TrackEventReporter.reportInvalidAddress(
            this,
            cityTown + ndbResult.name1 + ndbResult.name2,
            true
        )

    }

    companion object {

        fun createIntent(
            activity: Activity,
            titleName: String?,
            highlightText: String?,
            infoSearchResults: List<NDB_RESULT>,
            cityTown: String?,
        ): Intent {
            // Results are reordered by sortByGroupCount before they are stored. Only the flat list
            // and three strings are written, so the new screen runs in list mode unless the caller
            // adds more extras.
            val sortedResults = SearchResultGroups.ResultSorter.sortByGroupCount(infoSearchResults)

            return Intent(activity, UiInfoMixSearchList::class.java).apply {
                putExtra("ndbResultArray", ArrayList(sortedResults))
                putExtra("titleName", titleName)
                putExtra("hightlight_text", highlightText)
                putExtra("search_city_town", cityTown)
            }
        }

    }
}
