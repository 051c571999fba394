/*
 * Shows the fuzzy-search result screen in Compose and turns each click from that screen into an
 * Intent for the matching detail activity. The route gets the SearchViewModel and a set of
 * callbacks. Local results go through startNdbResult, and web outcomes go through startWebResult,
 * which branches on the outcome type. The progressDialog field links the show and dismiss
 * callbacks, so the route can open a blocking loading indicator and later close it.
 */
package com.tortafen.ui.info

import android.app.ProgressDialog
import android.content.Intent
import android.os.Bundle
import androidx.activity.viewModels
import androidx.compose.ui.graphics.Color
import com.tortafen.engine.struct.NDB_RESULT
import com.tortafen.model.PlaceInfo2
import com.tortafen.navi.PoiSearch
import com.tortafen.ui.UIMap
import com.tortafen.naviking.telemetrics.R
import com.tortafen.service.EngineService
import com.tortafen.utility.IntentExtras
import com.tortafen.utility.PoiItemHolder
import ui.compose.component.UnscaledFontProvider
import poi.icon.PoiIcons
import app.place.FuzzySearchResultRoute
import app.extensions.PoiSearchType
import app.extensions.isBusOrTransit
import app.extensions.getBitmap
import poi.viewHistoryPoiInfo
import app.nearby.SearchOutcome
import app.search2.SearchViewModel
import app.theme2.naviKingColors
import app.theme2.naviKingTheme

class FuzzySearchResultActivity : FuzzySearchInjectActivity() {

    private val viewModel by viewModels<SearchViewModel>()

    private var progressDialog: ProgressDialog? = null

    private fun showLoadingDialog() {
        // The dialog is indeterminate and not cancelable, so the user cannot close it; only
        // dismissLoadingDialog does.
        progressDialog = ProgressDialog.show(this, null, getString(R.string.loading_more), true, false)
    }

    private fun dismissLoadingDialog() {
        // Does nothing if no dialog has been shown yet.
        progressDialog?.dismiss()
    }

    override fun parseArgs(savedInstanceState: Bundle?) {
    }

    private fun startPoiInfo(result: NDB_RESULT) {
        startActivity(createPoiInfoIntent(result))
    }

    /**
     * The checks run in a fixed order: bus/transit first, then isOverKm, then intersection, then
     * plain POI. For example, a transit result with isOverKm true still opens the address page and
     * not the group listing.
     */
    private fun startNdbResult(result: NDB_RESULT, isOverKm: Boolean) {
        val isBus = result.isBusOrTransit()
        val isIntersection = PoiSearchType.fromCode(result.db_type) == PoiSearchType.INTERSECTION

        startActivity(if (isBus) {
            UIInfoAddressInfo.createIntent(this, result, null, "", "", true, false)
        } else if (isOverKm) {
            // An over-distance result opens a listing of its group, using group_idx and
            // group_count, and the name serves as both the title and the query.
            UIInfoSearchByGroupId.createIntent(this, result.name1, result.group_idx, result.group_count, result.name1)
        } else if (isIntersection) {
            createIntersectionIntent(result)
        } else {
            createPoiInfoIntent(result)
        })
    }

    private fun createIntersectionIntent(result: NDB_RESULT): Intent {
        // mix may be null here, and then both the name and the formatted address come from null.
        val mix = PoiSearch.toResultMix(result)
        val address = PoiSearch.AddressFormatter.formatAddressCode(mix?.address)
        return UIInfoAddressInfo.createIntent(this, result, null, mix?.name, address, true, true)
    }

    private fun createPoiInfoIntent(result: NDB_RESULT): Intent {
        val intent = UIMap.createIntent(this, UIInfoPOIInfo::class.java, null, result, false)
        // Renders the result's icon from the current engine state and attaches it to the Intent,
        // so the POI page can show the same icon.
        IntentExtras.putIconExtra(intent, PoiSearch.toResultMix(result).getBitmap(EngineService.getState()))
        return intent
    }

    private fun startFavInfo(favorite: PlaceInfo2) {
        UIInfoFavSimpleInfo.createIntent(this, favorite)
            .apply {
                // If the fav info activity is already in the task, the activities above it are
                // cleared.
                addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            }
            .also(this::startActivity)
    }

    private fun handlePoiResult(result: SearchOutcome.FuzzyOutcome) {
        // A null isPoi counts as false and falls back to the NDB path without the
        // over-distance listing.
        if (result.fuzzySearchDetailResult.isPoi == true) {
            // A POI detail result opens the POI page directly from the autocomplete data.
            startActivity(UIInfoPOIInfo.getIntentFromAutoComplete(this, result.fuzzySearchDetailResult))
        } else {
            startNdbResult(result.ndbResult, false)
        }
    }


    private fun startWebResult(outcome: SearchOutcome) {
        // The three branches cover FuzzyOutcome, FavoriteOutcome and PoiOutcome.
        when (outcome) {
            is SearchOutcome.FuzzyOutcome -> {
                handlePoiResult(outcome)
            }
            is SearchOutcome.FavoriteOutcome -> {
                startFavInfo(outcome.faveItemN3)
            }
            is SearchOutcome.PoiOutcome -> {
                startPoiInfo(outcome.ndbResult)
            }
        }
    }

    override fun onReady() {}

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // This black window background shows through because the theme background below is set to
        // Transparent.
        window.setBackgroundDrawableResource(R.color.black)

        val actionBar = actionBar

        actionBar?.hide()

        setComposeContent {
            UnscaledFontProvider {
                naviKingTheme(colors = naviKingColors().copy(background = Color.Transparent)) {
                    FuzzySearchResultRoute(
                        viewModel = viewModel,
                        iconBitmapFetcher = object : PoiIcons.BitmapSource {
                            // Passes each bitmap spec to the PoiIcons render extension.
                            override fun render(spec: PoiIcons.IconSpec.BytesBitmap) = with(PoiIcons) { spec.render() }
                        },
                        onHistoryItemClick = this@FuzzySearchResultActivity::viewHistoryPoiInfo,
                        onLocalResultClick = { item, isOver100 ->
                            startNdbResult(item, isOver100)
                        },
                        onWebResultClick = ::startWebResult,
                        onShowLoadingDialog = ::showLoadingDialog,
                        onDismissLoadingDialog = ::dismissLoadingDialog,
                        onBackClick = ::finish,
                    )
                }
            }
        }
    }

    override fun getPageName(): String = getString(R.string.ga_screen_search_system_keyboard)

}
