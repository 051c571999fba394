package com.tortafen.ui.trip

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.viewModels
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.ComposeView
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.lifecycleScope
import app.listener.RouteListener
import app.theme2.naviKingTheme
import app.trip.plan.RecommendSelectedResult
import app.trip.planner.TripSource
import app.trip2.IntValueSetter
import app.trip2.ItemsIndexedContent
import app.trip2.TripPlanViewModel
import app.trip2.ViewTripBottomSheetHeader
import com.tortafen.core.model.trip.TripOverview
import com.tortafen.naviking.telemetrics.R
import com.tortafen.ui.SmartTripRecommendDialog
import com.tortafen.ui.info.UIInfoPOIInfo
import kotlinx.coroutines.launch

/**
 * The trip-view screen of a plan; its Hilt base injects it through TripViewInjector. It opens
 * with the plan id and where the plan comes from (a suggestion or the user's own trips), lists the
 * stops of the chosen day, plans the route to a tapped stop and opens a held stop's place page.
 */
class UiTripViewActivity : TripViewActivityBase() {

    var planId: String? = null
        private set

    var source: TripSource = TripSource.UNDEFINE
        private set

    private val viewModel: TripPlanViewModel by viewModels()

    override fun getLayoutResId(): Int = R.layout.ui_compose_screen

    override fun parseArgs(args: Bundle?) {
        super.parseArgs(args)
        planId = args?.getString(EXTRA_PLAN_ID)
        source = args?.getString(EXTRA_SOURCE)?.let { TripSource.valueOf(it) } ?: TripSource.UNDEFINE
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        actionBar?.hide()
        viewModel.loadPlan(planId.orEmpty(), source)
        findViewById<ComposeView>(R.id.compose_view).setContent {
            naviKingTheme { TripView() }
        }
        // The smart button's recommendation opens the smart trip dialog; the stop picked there is
        // kept as the trip's next stop.
        lifecycleScope.launch {
            viewModel.pageEventsFlow.collect {
                SmartTripRecommendDialog.create(it, object : RouteListener {
                    override fun onRouteReady(it: RecommendSelectedResult) = viewModel.saveRecommendResult(it)
                    override fun cancel(backPress: Boolean) = Unit
                }).show(supportFragmentManager, null)
            }
        }
    }

    @Composable
    private fun TripView() {
        val uiState by viewModel.uiStateFlow.collectAsStateWithLifecycle()
        val day = remember { mutableStateOf(0) }
        val stops = uiState.dayList.getOrNull(day.value).orEmpty()
        Column {
            ViewTripBottomSheetHeader(
                uiState = uiState,
                selectedDayIndex = day.value,
                fromType = source,
                onDismiss = ::finish,
                daySelectListener = IntValueSetter(day),
                smartButtonIconType = uiState.smartButtonType,
                onTripOverview = viewModel::loadRecommendResult,
                onConfirm = viewModel::clearAll,
            )
            LazyColumn {
                itemsIndexed(stops) { index, _ ->
                    ItemsIndexedContent(stops, uiState, day, ::driveToStop, ::showStop).drawItem(this, index)
                }
            }
        }
    }

    /**
     * A tapped stop becomes the target (display type 3, a trip stop, as its place page takes it),
     * and the route to it is planned as on a place page.
     */
    private fun driveToStop(trip: TripOverview, index: Int) {
        val stop = viewModel.getRouteOverlay(trip.dayIndex, index) ?: return
        setDataDisplayType(3)
        loadFromBundle(stop)
        navigateToTarget()
    }

    /** A held stop opens its place page, which knows it was opened from a trip. */
    private fun showStop(trip: TripOverview, index: Int) {
        val stop = viewModel.getRouteOverlay(trip.dayIndex, index) ?: return
        startActivity(UIInfoPOIInfo.createTripIntent(this, stop, javaClass.name))
    }

    companion object {
        private const val EXTRA_PLAN_ID = "plan_id"
        private const val EXTRA_SOURCE = "trip_source"

        @JvmStatic
        fun createIntent(context: Context, planId: String, source: TripSource): Intent =
            Intent(context, UiTripViewActivity::class.java)
                .putExtra(EXTRA_PLAN_ID, planId)
                .putExtra(EXTRA_SOURCE, source.name)
    }
}
