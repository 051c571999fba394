/*
 * Shows nearby parking lots as a list beside the car map and keeps the list and the map markers in
 * step with a view model. Two coroutines start at construction. One collects map events and moves
 * markers or the camera on the surface renderer, or closes the screen. The other collects UI state
 * and calls invalidate, so onGetTemplate rebuilds the rows from the flow's current value.
 * Lifecycle callbacks ask the view model to load or reload, and they set up and tear down renderer
 * navigation. onDestroy releases everything.
 */
package com.tortafen.car.navigation.car.screen

import android.app.Application
import android.content.Context
import android.text.Spannable
import android.text.SpannableString
import androidx.car.app.CarContext
import androidx.car.app.Screen
import androidx.car.app.model.Action
import androidx.car.app.model.ActionStrip
import androidx.car.app.model.CarColor
import androidx.car.app.model.ForegroundCarColorSpan
import androidx.car.app.model.ItemList
import androidx.car.app.model.ListTemplate
import androidx.car.app.model.Template
import androidx.car.app.navigation.model.MapController
import androidx.car.app.navigation.model.MapWithContentTemplate
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import app.dortatec.CarUiHelper
import app.car.ext.applyItemList
import app.car.ext.buildRow
import app.car.ext.getStringRes
import app.car.ext.showToast
import app.car.ext.trackPage
import com.tortafen.car.navigation.car.SurfaceRenderer
import com.tortafen.naviking.telemetrics.R
import com.tortafen.utility.AppUtils
import dagger.hilt.android.EntryPointAccessors
import app.di.AppModule
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import app.ui.state.IconOption
import parking.ParkingItem
import app.car.screen.CarSearchViewModel
import app.car.screen.ParkingMapState
import app.car.screen.ParkingScreenController

/**
 * Car screen listing nearby parking lots next to the map.
 *
 * Each row shows the distance plus highlighted stall count and hourly fee;
 * selecting a row opens [ParkingDetailCarScreen].
 */
class ParkingCarScreen(
    carContext: CarContext,
    private val surfaceRenderer: SurfaceRenderer,
) : Screen(carContext), DefaultLifecycleObserver {

    /**
     * The factory is resolved through a Hilt entry point on the application context, and only on
     * first access, which happens when viewModel is first created.
     */
    private val viewModelFactory: CarSearchViewModel.CarSearchViewModelFactory by lazy {
        val applicationContext: Context = carContext.applicationContext
        return@lazy applicationContext.let {
            EntryPointAccessors.fromApplication(it, AppModule.ViewModelFactoryEntry::class.java)
                .provideViewModelFactory()
        }
    }

    /**
     * The SupervisorJob keeps a failure in one collector from cancelling the other. The scope runs
     * on the main thread and is cancelled in onDestroy.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main)

    /**
     * The view model is built lazily with this screen's scope, so its work is tied to the screen
     * and ends when the scope is cancelled.
     */
    private val viewModel: CarSearchViewModel by lazy { viewModelFactory.create(scope) }

    companion object {}

    /**
     * Registering itself as a lifecycle observer is what makes the onCreate to onDestroy overrides
     * below run.
     */
    init {
        lifecycle.addObserver(this)
    }

    private val controller = ParkingScreenController.Factory.create(
        carContext.applicationContext as Application
    )

    /**
     * Dispatchers.Main dispatches rather than running in place, so both collectors start at a
     * later main-thread turn, after the constructor finishes.
     */
    init {
        scope.launch { observeMapState() }
        scope.launch { observeUiState() }
    }

    /**
     * Held as a Long literal and narrowed with toInt in highlightSpan, where the same value serves
     * as both the day and the night colour.
     */
    private val highlightColor = 0xFF3C91FF

    private suspend fun observeMapState() {
        viewModel.events.collect { state ->
            when (state) {
                ParkingMapState.Idle -> {
                    // Idle carries no data and only requests a fresh template.
                    invalidate()
                }
                is ParkingMapState.Content -> {
                    surfaceRenderer.showSearchMarks(state.marks, state.visible, state.pointList)
                }
                is ParkingMapState.Range -> {
                    // The true flag is passed straight to the renderer along with the range.
                    surfaceRenderer.showPositions(state.range, true)
                }
                // The toast is shown before screenManager.pop() is called.
                ParkingMapState.Hidden -> {
                    // Hidden means there is nothing to show. Popping this screen leads to its stop
                    // and destroy callbacks, which clean up the renderer and the scope.
                    val message = carContext.getString(R.string.no_around_parking_info)
                    showToast(message)
                    screenManager.pop()
                }
            }
        }
    }

    private suspend fun observeUiState() {
        // The emitted value is ignored. onGetTemplate reads uiStateFlow.value itself when the host
        // asks for the template.
        viewModel.uiStateFlow.collect {
            invalidate()
        }
    }


    private fun buildItemList(): ItemList.Builder {
        val builder = ItemList.Builder()
        // Labels are numbered from one. The item at index 0 titled "A" becomes "1.A", and the row
        // listener captures that index and label.
        viewModel.uiStateFlow.value.parkingItemList.forEachIndexed { index, parking ->
            val label = "${index + 1}." + parking.title
            builder.addItem(
                buildRow(
                    title = label,
                    sequence = rabText(parking.timeAndDistance, parking.stall, parking.rate),
                    listener = {
                        openParkingDetail(index, label, parking)
                    }
                ).build())
        }
        // Only the first visible index is passed to setMapLevel. The last index is not used.
        builder.setOnItemsVisibilityChangedListener { first, last ->
            viewModel.setMapLevel(first)
        }

        return builder
    }

    private fun openParkingDetail(
        index: Int,
        label: String,
        parking: ParkingItem,
    ) {
        // The detail screen receives only the plain string of this text, so no spans are needed
        // here.
        val stallFeeText: SpannableString = stallFeeText(parking.stall, parking.feeInfo)
        // When ndbResult is null, tapping the row does nothing.
        parking.ndbResult?.let {
            // The map level and the result are applied to the view model before the detail screen
            // is pushed.
            viewModel.applyMapLevel(index)
            viewModel.handleNdbResult(it)
            screenManager.push(
                ParkingDetailCarScreen(
                    carContext,
                    surfaceRenderer,
                    title = label,
                    primaryText = parking.timeAndDistance,
                    secondaryText = stallFeeText.toString(),
                    ndbResult = it
                )
            )
        }
    }

    /**
     * Each call creates a new span, so every setSpan call in rabText gets its own object.
     */
    private fun highlightSpan(): ForegroundCarColorSpan =
        ForegroundCarColorSpan.create(CarColor.createCustom(highlightColor.toInt(), highlightColor.toInt()))

    // Upper bound of 12 rows, lowered to the head unit's content limit
    private fun getMaxItems(): Int =
        12.coerceAtMost(CarUiHelper.maxListItems(carContext))

    private fun stallFeeText(
        stall: String,
        fee: String
    ): SpannableString {
        // Unlike rabText, no "/小時" suffix is added. For example, stall "5" with fee "" gives "5
        // 車位", and both empty gives an empty string.
        val text = when {
            stall.isEmpty() && fee.isEmpty() -> SpannableString("")
            stall.isEmpty() -> SpannableString(fee)
            fee.isEmpty()  -> SpannableString("$stall 車位")
            else -> SpannableString("$stall 車位 • $fee")
        }
        return text
    }

    /**
     * Distance on the first line, stall count and hourly fee on the second,
     * with the stall count and fee highlighted.
     */
    private fun rabText(
        distance: String,
        stall: String,
        fee: String
    ): SpannableString {
        // Span offsets count from the start of the whole string. With distance "3 min", stall "5"
        // and fee "40", the text is "3 min\n5 車位 • 40/小時". The prefix is 6 characters, so the
        // stall span covers 6 to 7 and the fee span covers 13 to 15. Only the numbers are
        // coloured, not the units.
        val text = when {
            stall.isEmpty() && fee.isEmpty() -> SpannableString(distance)

            // This branch appends /小時, like the combined branch.
            stall.isEmpty() -> SpannableString("$distance\n$fee/小時").apply {
                // The span ends at the fee's length, so "/小時" stays uncoloured.
                setSpan(highlightSpan(), "$distance\n".length, "$distance\n".length + fee.length,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            }

            fee.isEmpty()  -> SpannableString("$distance\n$stall 車位").apply {
                setSpan(highlightSpan(), "$distance\n".length, "$distance\n".length + stall.length,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            }

            else -> SpannableString("$distance\n$stall 車位 • $fee/小時").apply {
                // Stall count
                setSpan(highlightSpan(), "$distance\n".length, "$distance\n".length + stall.length,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                // Fee
                setSpan(highlightSpan(), "$distance\n".length + stall.length + " 車位 • ".length,
                    "$distance\n".length + stall.length + " 車位 • ".length + fee.length,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            }
        }
        return text
    }


    override fun onGetTemplate(): Template {
        // A new list is built on each invalidate, so rows always reflect the latest state value.
        val itemList: ItemList = buildItemList().build()
        // The loading flag from the same state value is passed with the list, letting
        // applyItemList choose between the loading view and the rows.
        val listTemplate = ListTemplate.Builder().applyItemList(
            isLoading = viewModel.uiStateFlow.value.isLoading,
            itemList = itemList
        )
            .setTitle(getStringRes(R.string.auto_menu_nearby_parking))
            .setHeaderAction(Action.BACK)
            .build()

        // The pan action goes in the map's action strip. Entering or leaving pan mode toggles
        // gestures on the renderer through the listener below.
        val panAction: Action = Action.Builder(Action.PAN).build()
        val actionStrip: ActionStrip = ActionStrip.Builder().addAction(panAction).build()

        return MapWithContentTemplate.Builder()
            .setContentTemplate(listTemplate)
            .setMapController(
                MapController.Builder()
                    .setMapActionStrip(actionStrip)
                    .setPanModeListener { enabled ->
                        surfaceRenderer.setGestureEnabled(enabled)
                    }
                    .build()
            )
            .build()
    }

    override fun onCreate(owner: LifecycleOwner) {
        super<DefaultLifecycleObserver>.onCreate(owner)
        // This runs once per screen. It passes the current network availability and the row cap
        // from getMaxItems.
        viewModel.observeParking(
            AppUtils.hasNetworkConnection(carContext),
            getMaxItems()
        )
    }

    /**
     * This runs again on each call of onStart, so the list reloads with the current network state.
     */
    override fun onStart(owner: LifecycleOwner) {
        trackPage(getStringRes(R.string.auto_ga_screen_parking))
        surfaceRenderer.setCarScreenType(IconOption.Option3)
        // A forced refresh is requested only when a network connection is present.
        viewModel.reloadParking(
            forceRefresh = AppUtils.hasNetworkConnection(carContext)
        )
        surfaceRenderer.initNavigation()
    }

    override fun onResume(owner: LifecycleOwner) {
        super<DefaultLifecycleObserver>.onResume(owner)
    }

    /**
     * This undoes what onStart set up through initNavigation.
     */
    override fun onStop(owner: LifecycleOwner) {
        super<DefaultLifecycleObserver>.onStop(owner)
        // The renderer is told it stopped before its navigation setup is cleaned up.
        surfaceRenderer.onStopped()
        surfaceRenderer.cleanupNavigation()
    }

    override fun onPause(owner: LifecycleOwner) {
        super<DefaultLifecycleObserver>.onPause(owner)
    }

    override fun onDestroy(owner: LifecycleOwner) {
        super<DefaultLifecycleObserver>.onDestroy(owner)
        // Markers are cleared and the view model is released before the scope is cancelled, which
        // also ends both collectors.
        surfaceRenderer.clearMarkers()
        viewModel.release()
        scope.cancel()
    }
}
