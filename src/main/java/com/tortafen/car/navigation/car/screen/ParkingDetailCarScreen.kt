/*
 * Shows a car screen for one parking result: a pane with up to two text rows and two route
 * actions, over a map with a pan button that switches map gestures. Construction starts a
 * coroutine that collects view model events. For each range of positions it receives, it draws
 * them on the surface renderer and rebuilds the template. onStart asks the view model to update
 * route points for the result, and onDestroy cancels the shared scope, which ends the collection
 * and the view model's work. Both actions open a route preview toward the result; they differ in
 * whether the current route's destination is passed along.
 */
package com.tortafen.car.navigation.car.screen

import androidx.car.app.CarContext
import androidx.car.app.Screen
import androidx.car.app.model.Action
import androidx.car.app.model.ActionStrip
import androidx.car.app.model.CarColor
import androidx.car.app.model.CarIcon
import androidx.car.app.model.Header
import androidx.car.app.model.Pane
import androidx.car.app.model.PaneTemplate
import androidx.car.app.model.Row
import androidx.car.app.model.Template
import androidx.car.app.navigation.model.MapController
import androidx.car.app.navigation.model.MapWithContentTemplate
import androidx.core.graphics.drawable.IconCompat
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import app.car.ext.getStringRes
import app.car.ext.showRoutePreview
import app.car.ext.trackPage
import app.ui.state.IconOption
import app.car.screen.CarSearchViewModel
import app.car.screen.ParkingMapState
import com.tortafen.car.navigation.car.SurfaceRenderer
import com.tortafen.engine.struct.NDB_RESULT
import com.tortafen.navi.TargetPointUtil
import com.tortafen.naviking.telemetrics.R
import dagger.hilt.android.EntryPointAccessors
import app.di.AppModule
import app.extensions.toTargetPoint
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch

class ParkingDetailCarScreen(
    carContext: CarContext,
    private val surfaceRenderer: SurfaceRenderer,
    private val title: String,
    private val primaryText: String,
    private val secondaryText: String,
    private val ndbResult: NDB_RESULT
) : Screen(carContext), DefaultLifecycleObserver {

    companion object {}

    private val highlightColor = 0xFF0091FF
    /**
     * SupervisorJob keeps one failed child from cancelling the others. onDestroy cancels this scope,
     * and a cancelled scope starts no new coroutines.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main)

    /**
     * The coroutine launched here is dispatched to the main thread rather than run inline, so its
     * body first touches viewModel only after the constructor has finished. The lazy delegates are
     * declared below this block and would not be initialized yet if the body ran at once.
     */
    init {
        lifecycle.addObserver(this)
        startObserving()
    }

    /**
     * Resolved on first use of viewModel, which happens inside the coroutine started in init.
     */
    private val viewModelFactory by lazy {
        resolveViewModelFactory(carContext)
    }
    private val viewModel by lazy {
        createViewModel()
    }
    /**
     * Built once per screen and reused by every template, while buildReplaceAction creates the
     * replace action anew on each call.
     */
    private val extendAction = Action.Builder().apply {
        setTitle(carContext.getString(R.string.ui_target_extend_dest))
        setIcon(
            CarIcon.Builder(
                IconCompat.createWithResource(
                    carContext,
                    R.drawable.auto_icon_extend_goal
                )
            ).build()
        )
        setBackgroundColor(getActionColor())
        setOnClickListener { onExtendClicked() }
    }.build()

    private fun onExtendClicked() {
        // Reads the destination of the current route state at click time and passes it as point,
        // so the preview receives it as well as the new target; onReplaceClicked passes only the
        // new target.
        val startPoint = TargetPointUtil.getRouteState().destPoint
        showRoutePreview(
            surfaceRenderer = surfaceRenderer,
            targetPoint = ndbResult.toTargetPoint(),
            point = startPoint
        )
    }

    private fun startObserving() {
        scope.launch {
            observeViewModel()
        }
    }

    private suspend fun observeViewModel() {
        // Collection suspends until the scope is cancelled in onDestroy.
        viewModel.events.collect {
            // Only Range events are handled, and any other event is ignored. invalidate makes the
            // host call onGetTemplate again after the renderer has shown the positions.
            when (it) {
                is ParkingMapState.Range -> {
                    surfaceRenderer.showPositions(it.range, true)
                    invalidate()
                }
                else -> Unit
            }
        }
    }

    private fun buildReplaceAction(): Action {
        return Action.Builder().apply {
            setTitle(carContext.getString(R.string.ui_target_replace_dest))
            setIcon(
                CarIcon.Builder(
                    IconCompat.createWithResource(
                        carContext,
                        R.drawable.auto_icon_replace_goal
                    )
                ).build()
            )
            setBackgroundColor(getActionColor())
            setOnClickListener { onReplaceClicked() }
            carContext.getCarAppApiLevel()
        }.build()
    }

    private fun onReplaceClicked() {
        // Passes no point, so the preview gets only the parking target.
        showRoutePreview(
            surfaceRenderer = surfaceRenderer,
            targetPoint = ndbResult.toTargetPoint()
        )
    }

    private fun getActionColor(): CarColor {
        return CarColor.BLUE
    }

    private fun buildPane(): Template {
        val pane = Pane.Builder().apply {
            // An empty text adds no row, so when both texts are empty the pane holds only the two
            // actions.
            if (primaryText.isNotEmpty()) {
                addRow(Row.Builder().setTitle(primaryText).build())
            }
            if (secondaryText.isNotEmpty()) {
                addRow(Row.Builder().setTitle(secondaryText).build())
            }
            // Replace is added before extend, which sets their order in the pane.
            addAction(buildReplaceAction())
            addAction(extendAction)
        }.build()
        return PaneTemplate.Builder(pane)
            .setHeader(
                Header.Builder()
                    .setTitle(title)
                    .setStartHeaderAction(Action.BACK)
                    .build()
            )
            .build()
    }

    private fun resolveViewModelFactory(context: CarContext): CarSearchViewModel.CarSearchViewModelFactory {
        val carContext = context
        val appContext = carContext.applicationContext
        // The screen is built from plain constructor arguments, so the factory comes from the
        // application-level Hilt component through the entry point interface rather than by
        // injection.
        val entryPoint = EntryPointAccessors.fromApplication(
            appContext,
            AppModule.ViewModelFactoryEntry::class.java
        )
        return entryPoint.provideViewModelFactory()
    }

    private fun createViewModel(): CarSearchViewModel {
        // The view model shares this screen's scope, so its work stops when onDestroy cancels the
        // scope.
        return viewModelFactory.create(scope)
    }

    /**
     * Called by the host when pan mode turns on or off, and the renderer's gestures follow that
     * flag.
     */
    private fun onPanStateChanged(action: Boolean) {
        surfaceRenderer.setGestureEnabled(action)
    }

    override fun onGetTemplate(): Template {
        return MapWithContentTemplate.Builder()
            .setContentTemplate(buildPane())
            .setMapController(
                MapController.Builder().apply {
                    // The PAN action lets the user enter pan mode, and the listener below then
                    // reports each change to onPanStateChanged.
                    setMapActionStrip(
                        ActionStrip.Builder().addAction(Action.Builder(Action.PAN).build()).build()
                    )
                    setPanModeListener { onPanStateChanged(it) }
                }.build()
            )
            .build()
    }

    override fun onCreate(owner: LifecycleOwner) {
        super.onCreate(owner)
    }

    override fun onStart(owner: LifecycleOwner) {
        // Runs on every start, not just the first, so each time the screen returns the page is
        // tracked, the renderer is reset to this screen's type and the route points are updated
        // again.
        trackPage(getStringRes(R.string.auto_ga_screen_parking_detail))
        surfaceRenderer.run {
            initNavigation()
            setCarScreenType(IconOption.Option3)
        }
        viewModel.updateRoutePoints(ndbResult)
    }

    override fun onResume(owner: LifecycleOwner) {
        super.onResume(owner)
        // onResume follows onStart, so each time the screen comes to the front initNavigation runs
        // first and cleanupNavigation right after it.
        surfaceRenderer.cleanupNavigation()
    }

    override fun onDestroy(owner: LifecycleOwner) {
        super.onDestroy(owner)
        // Cancelling ends the event collection and any view model work started in this scope; a
        // cancelled scope cannot launch again.
        scope.cancel()
    }
}
