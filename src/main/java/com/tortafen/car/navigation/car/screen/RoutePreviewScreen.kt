/*
 * Shows a car route preview: a map with a list of planned routes, a title and action strip that
 * depend on HOV state, and a hand-off to guidance. On create, applyState asks RoutePlanner to
 * replan. A result code of 0 leads to startRouting, which selects route 0 and then either starts
 * guidance at once or wires TMC and smart-speed callbacks and redraws the list. Any other code
 * shows a failure screen and returns ON_ROUTE_FAIL. Route state lives in the HovPresenter built by
 * the companion, and each invalidate rebuilds the template from its buildUiState.
 */
package com.tortafen.car.navigation.car.screen

import android.app.Application
import android.os.Bundle
import android.text.SpannableString
import androidx.car.app.CarContext
import androidx.car.app.OnScreenResultListener
import androidx.car.app.Screen
import androidx.car.app.model.Action
import androidx.car.app.model.ActionStrip
import androidx.car.app.model.Header
import androidx.car.app.model.ItemList
import androidx.car.app.model.ListTemplate
import androidx.car.app.model.MessageTemplate
import androidx.car.app.model.ParkedOnlyOnClickListener
import androidx.car.app.model.Row
import androidx.car.app.model.Template
import androidx.car.app.navigation.model.MapController
import androidx.car.app.navigation.model.MapWithContentTemplate
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import app.navi2.NaviBridge
import app.car.ext.addStrip
import app.car.ext.getNaviManager
import app.car.ext.getScreenManager
import app.car.ext.getStringRes
import app.car.ext.goToNavigationScreen
import app.car.ext.resetState
import app.car.ext.trackPage
import app.dortatec.CarUiHelper
import com.google.firebase.analytics.FirebaseAnalytics
import com.tortafen.NaviKingApp
import com.tortafen.car.navigation.car.SurfaceRenderer
import com.tortafen.car.navigation.car.screen.route.HovMessageScreen
import com.tortafen.navi.NaviController
import com.tortafen.navi.RouteInfo
import com.tortafen.navi.RoutePlanTmcManager
import com.tortafen.navi.TripCollector
import com.tortafen.naviking.telemetrics.R
import com.tortafen.utility.AnalyticsHelper
import com.tortafen.utility.AnalyticsLogger
import com.tortafen.utility.LocationTracker
import com.tortafen.utility.MemberNavigationHelper
import app.car.screens.DisplayState
import app.extensions.toLocationRecord
import app.navi.guidance.HovConfig
import app.navi.guidance.RouteType
import app.main.FreeNaviGuideUseCase
import app.main.HovBannerTitleDecision
import app.main.HovControlType
import kotlin.time.Duration.Companion.milliseconds
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import app.navi.ui.RoutePlan
import app.device2.RoutePlanner
import app.car.screen.HovPresenter
import app.car.screen.HovPresenter.HovUiState
import app.car.screen.HovPresenter.RouteResult2
import app.navi.data.toBundle
import app.navi.core.NaviEngineBridge
import app.navi.core.RouteSessionController
import app.ui.state.IconOption
import app.ui.state.RerouteAction
import app.ui.state.RouteOption
import app.auto.session.UiEvent
import car.targetpoint.TargetPointStore
import app.push.NonNullText
import app.push.TextGuard
import app.trip3.TripArriveCollectData

/**
 * targetManager and HOVEnabled are used only to build the presenter. bundle is kept so
 * notifyGroupMember can read its "isFromGroup" flag.
 */
class RoutePreviewScreen(
    application: Application,
    private val carContext: CarContext,
    private val surfaceRenderer: SurfaceRenderer,
    targetManager: RouteInfo,
    HOVEnabled: Boolean,
    private val bundle: Bundle?
) : Screen(carContext), DefaultLifecycleObserver {

    companion object Launcher {

        /**
         * Callers get their result through onScreenResultListener. The failure paths in this class
         * set RerouteAction.ON_ROUTE_FAIL before finishing.
         */
        fun pushScreen(
            application: Application,
            carContext: CarContext,
            surfaceRenderer: SurfaceRenderer,
            targetManager: RouteInfo,
            HOVEnabled: Boolean,
            bundle: Bundle? = null,
            onScreenResultListener: OnScreenResultListener
        ) {
            val screen = RoutePreviewScreen(
                application,
                carContext,
                surfaceRenderer,
                targetManager,
                HOVEnabled,
                bundle
            )
            carContext.getScreenManager().pushForResult(screen, onScreenResultListener)
        }

        /**
         * If the application context is not a NaviKingApp, or it has no engine, engine and
         * planEngine are null here. They are still passed on as null, and the presenter is built
         * anyway.
         */
        private fun createRouteViewModel(
            application: Application,
            targetManager: RouteInfo,
            HOVEnabled: Boolean
        ): HovPresenter {
            val app = application.applicationContext as? NaviKingApp
            val engine = app?.engineService?.engine
            val naviController = NaviController.getInstance(engine)
            val planEngine = engine?.routePlanEngine
            val sessionController = RouteSessionController(
                RoutePlanTmcManager.getInstance(),
                NaviEngineBridge(planEngine, naviController),
            )
            val freeNaviGuideUseCase = FreeNaviGuideUseCase(sessionController)
            return HovPresenter(
                application,
                targetManager,
                HOVEnabled,
                sessionController,
                freeNaviGuideUseCase,
            )
        }
    }

    /**
     * Property initializers and init blocks run in declaration order, so the presenter exists
     * before the init block registers lifecycle callbacks that use it.
     */
    private val routeViewModel: HovPresenter = Launcher.createRouteViewModel(application, targetManager, HOVEnabled)

    init {
        // Registers this screen as a lifecycle observer, so onCreate below runs and starts the
        // first route plan.
        lifecycle.addObserver(this)
        surfaceRenderer.setCarScreenType(IconOption.Option5)
        getNaviManager().startAutoMainActivity(carContext, true, true)
    }

    override fun onGetTemplate(): Template {
        // displayState is non-null only for a RouteList that has results. Loading, error and empty
        // states therefore get no action strip.
        val uiState = routeViewModel.buildUiState()
        val displayState = (uiState as? HovUiState.RouteList)
            ?.takeIf { it.routeResults.isNotEmpty() }
            ?.hovDisplayUiState
        val content = buildTemplate(uiState)
        val mapController = buildMapController()
        val actionStrip = buildActionStrip(displayState)
        return MapWithContentTemplate.Builder()
            .apply {
                setContentTemplate(content)
                // actionStrip is null for the NORMAL, loading, error and empty states.
                addStrip(actionStrip)
                setMapController(mapController)
            }.build()
    }

    private fun buildTemplate(uiState: HovUiState): Template = when (uiState) {
        HovUiState.LoadingState -> buildLoadingTemplate()
        HovUiState.ErrorState -> buildErrorTemplate()
        is HovUiState.RouteList -> buildListTemplate(uiState)
    }

    /**
     * While the host is in pan mode, map gestures on the renderer are enabled, and they are
     * disabled again when pan mode ends.
     */
    private fun buildMapController() = MapController.Builder()
        .setPanModeListener { panModeActive -> surfaceRenderer.setGestureEnabled(panModeActive) }
        .setMapActionStrip(
            ActionStrip.Builder()
                .addAction(Action.Builder(Action.PAN).build())
                .build()
        )
        .build()

    private fun buildLoadingTemplate() = ListTemplate.Builder()
        .setLoading(true)
        .build()

    /**
     * The confirm button ends the screen with ON_ROUTE_FAIL, the same result that a failed replan
     * produces in onRouteFailed.
     */
    private fun buildErrorTemplate() = MessageTemplate.Builder(getStringRes(R.string.auto_routing_preview_error_message))
        .setHeader(
            Header.Builder()
                .setTitle(getStringRes(R.string.dialog_title_error_map_version))
                .setStartHeaderAction(Action.BACK)
                .build()
        )
        .addAction(
            Action.Builder()
                .setTitle(getStringRes(R.string.confirm))
                .setOnClickListener {
                    setResult(RerouteAction.ON_ROUTE_FAIL)
                    finish()
                }
                .build()
        )
        .build()

    /**
     * MapWithContentTemplate 的 content slot[ListTemplate]
     */
    private fun buildListTemplate(uiState: HovUiState.RouteList): Template {
        // A RouteList with no results is shown with the same error template as ErrorState.
        if (uiState.routeResults.isEmpty()) return buildErrorTemplate()
        val header = Header.Builder()
            .setTitle(getTitle(uiState.hovDisplayUiState, uiState.hovBannerTitleDecision))
            .setStartHeaderAction(Action.BACK)
            .build()
        val section = buildItemList(uiState)
        return ListTemplate.Builder()
            .setHeader(header)
            .setSingleList(section)
            .setLoading(false)
            .build()
    }

    // region title 文字

    // 標題依目前狀態計算，狀態改變時隨之更新
    private fun getTitle(hovDisplayUiState: DisplayState, hovBannerTitleDecision: HovBannerTitleDecision): String =
        when (hovDisplayUiState) {
            DisplayState.HOV_AVAILABLE -> getHovTitle(hovBannerTitleDecision)
            DisplayState.HOV_AVOIDANCE_ENABLED -> getStringRes(R.string.auto_hov_avoidance_enabled_title)
            DisplayState.NORMAL -> getStringRes(R.string.auto_routing_preview_select)
        }

    /**
     * For UPCOMING_CONTROL, a null or blank start time falls back to the generic title. For
     * example, "" gives the fallback, while a non-blank value is formatted into
     * auto_hov_available_title.
     */
    private fun getHovTitle(hovBannerTitleDecision: HovBannerTitleDecision) = when (hovBannerTitleDecision.type) {
        HovControlType.CURRENT_CONTROL -> getStringRes(R.string.hov_banner_title_current)
        HovControlType.UPCOMING_CONTROL -> {
            val upcomingHoursFrom = hovBannerTitleDecision.upcomingControlStartTime
            if (upcomingHoursFrom.isNullOrBlank()) {
                getStringRes(R.string.auto_hov_available_title_fallback)
            } else {
                carContext.getString(R.string.auto_hov_available_title, upcomingHoursFrom)
            }
        }

        HovControlType.NO_CONTROL -> getStringRes(R.string.auto_hov_available_title_fallback)
    }

    // endregion

    /**
     * 清單項目。
     */
    private fun buildItemList(uiState: HovUiState.RouteList): ItemList = ItemList.Builder()
        .apply {
            buildRows(uiState).forEach { addItem(it) }
            // Skips setSelectedIndex when there are no rows, because ItemList rejects a selected
            // index outside its item range when it is built.
            if (uiState.routeResults.isNotEmpty()) {
                // 只有 rows 有內容的時候，呼叫這行
                setSelectedIndex(uiState.safeSelectedIndex)
            }
            // Tapping a row goes to onRouteChosen, which either switches routes or starts
            // guidance.
            setOnSelectedListener(::onItemSelected)
        }.build()

    private fun buildRows(uiState: HovUiState.RouteList): List<Row> {
        // Exactly one row is marked selected: the one whose position equals safeSelectedIndex.
        return uiState.routeResults.mapIndexed { idx, result ->
            NavigationRowBuilder.buildRow(
                idx == uiState.safeSelectedIndex,
                result.summaryText,
                formatRow(result),
                null,
                null
            ).build()
        }
    }

    private fun formatRow(result: RouteResult2): SpannableString =
        CarUiHelper.routeSpan(result)

    /**
     * With no display state or NORMAL there is no strip. Each HOV state gets one action: available
     * opens the info screen, and avoidance-enabled replans.
     */
    private fun buildActionStrip(displayState: DisplayState?): ActionStrip? = when (displayState) {
        null, DisplayState.NORMAL -> null
        DisplayState.HOV_AVOIDANCE_ENABLED -> buildHovAvoidanceStrip()
        DisplayState.HOV_AVAILABLE -> buildHovAvailableStrip()
    }

    private fun buildHovAvailableStrip(): ActionStrip {
        val hovAvailableAction = Action.Builder()
            .setTitle(getStringRes(R.string.auto_hov_available_action))
            .setOnClickListener(ParkedOnlyOnClickListener.create { showHovInfo() })
            .build()

        return ActionStrip.Builder()
            .addAction(hovAvailableAction)
            .build()
    }

    private fun buildHovAvoidanceStrip(): ActionStrip {
        val hovAvoidanceAction = Action.Builder()
            .setTitle(getStringRes(R.string.auto_hov_avoidance_enabled_action))
            .setOnClickListener(ParkedOnlyOnClickListener.create { onHovAvoidanceClick() })
            .build()

        return ActionStrip.Builder()
            .addAction(hovAvoidanceAction)
            .build()
    }

    /**
     * Reached only from the HOV info screen's AVOID_HOV result. It logs the click and then replans
     * with HovConfig(true) on the lifecycle scope.
     */
    private fun startHovAvoidance() {
        AnalyticsLogger.logEvent3(
            carContext,
            NonNullText.passText(getStringRes(R.string.ga_click_hov_avoid)),
            TextGuard.guardText("路徑規劃頁"),
        )
        lifecycleScope.launch {
            applyState(HovConfig(true))
        }
    }

    /**
     * Pressed from the avoidance-enabled strip, this replans with HovConfig(false), the opposite
     * setting to startHovAvoidance.
     */
    private fun onHovAvoidanceClick() {
        lifecycleScope.launch {
            applyState(HovConfig(false))
        }
    }

    /**
     * hovShown picks one of two fixed labels for the same ga_show_hov event.
     */
    private fun logHovShown(hovShown: Boolean) {
        val label = if (hovShown) "高乘載_會遇到" else "高乘載_不會遇到"
        AnalyticsLogger.logEvent3(
            carContext,
            NonNullText.passText(getStringRes(R.string.ga_show_hov)),
            TextGuard.guardText(label),
        )
    }

    /**
     * 顯示 HOV 說明畫面，並依使用者的選擇處理路徑。
     */
    private fun showHovInfo() {
        AnalyticsLogger.logEvent3(
            carContext,
            NonNullText.passText(getStringRes(R.string.ga_click_hov_info)),
            TextGuard.guardText("路徑規劃頁"),
        )
        // MAINTAIN_ROUTE only sets HovConfig(false) on the presenter, with no replan. AVOID_HOV
        // goes through startHovAvoidance, which does replan. Any other result is ignored.
        screenManager.pushForResult(
            HovMessageScreen(carContext, routeViewModel.buildHovMessage())
        ) { result ->
            when (result) {
                RouteOption.MAINTAIN_ROUTE -> {
                    routeViewModel.setHovGuidance(HovConfig(false))
                }

                RouteOption.AVOID_HOV -> {
                    startHovAvoidance()
                }
            }
        }
    }

    private fun onItemSelected(index: Int) = onRouteChosen(index)

    private fun onRouteChosen(index: Int) {
        // The first tap on a different row only selects it and redraws. A tap on the row that is
        // already selected starts guidance.
        if (index == routeViewModel.selectedIndex) prepareAndStart()
        else {
            setRoute(index)
            invalidate()
        }
    }

    private fun prepareAndStart() {
        notifyGroupMember()
        startGuidance()
    }

    //region ---------- Route event handling ----------

    // 套用 HOV 設定後稍候再重新規劃路徑
    private suspend fun applyState(hovConfig: HovConfig? = null) {
        // Order matters: prepareReplan runs first, then the optional HOV setting, then a 300 ms
        // pause, then the plan. onCreate passes null, so it only replans.
        routeViewModel.prepareReplan()
        if (hovConfig != null) {
            routeViewModel.setHovGuidance(hovConfig)
        }
        waitBeforeReplan()
        routeWithEngine()
    }

    private suspend fun waitBeforeReplan() {
        delay(300L.milliseconds)
    }

    /**
     * 以引擎重新規劃路徑，結果交由 [onRouteResult] 處理。
     */
    private suspend fun routeWithEngine() {
        val carNaviApp = carContext.applicationContext as? NaviKingApp
        // Without an engine this returns before planning, so onRouteResult is never called and the
        // screen keeps whatever state the presenter reports.
        val engine = carNaviApp?.engineService?.engine ?: return
        RoutePlanner(carContext).planRoute(
            engine = engine,
            routeState = routeViewModel.getTargetManager(),
            onResult = { resultCode -> onRouteResult(resultCode) }
        )
    }

    /**
     * 結果為 0 時進入路線流程，否則顯示規劃失敗畫面。
     */
    private fun onRouteResult(resultCode: Int) {
        // A non-zero result code is passed to acceptRoute and on to RoutingFailedMessageScreen,
        // even though that parameter is named index.
        if (resultCode != 0) acceptRoute(resultCode)
        else startRouting()
    }

    private fun startRouting() {
        // The destination point is stored before any route is selected or any guidance starts.
        TargetPointStore().saveTargetPoint(carContext, routeViewModel.getTargetManager().destPoint)

        // 預設選取第一條路徑
        setRoute(0)
        surfaceRenderer.stopRoutePreview()
        surfaceRenderer.resetView()

        // When HOV is enabled, guidance starts at once and the list is never offered. Otherwise
        // the preview callbacks are set up and the user picks a route.
        if (routeViewModel.isHovEnabled()) beginGuidance()
        else setupCallbacks()
    }

    private fun beginGuidance() {
        startGuidance()
        getNaviManager().emitCarEvent(UiEvent.RoutingEvent.OnRouteReroute)
    }

    private fun startGuidance() {
        val selectedRoute = routeViewModel.getSelectedRoute()
        // targetBundle is null when there is no selected route, and then the naviTarget event is
        // skipped.
        val targetBundle = selectedRoute?.toLocationRecord()?.toBundle()

        // The selected route is captured and reported before release, so the report and the
        // analytics bundle do not depend on the presenter after it is released.
        reportTarget(selectedRoute)
        routeViewModel.release()
        if (targetBundle != null) {
            FirebaseAnalytics.getInstance(carContext).logEvent("naviTarget", targetBundle)
        }

        // These early returns skip setTtsEnabled, resetState and navigation, even though the
        // presenter has already been released.
        val naviApp = getNaviManager().app ?: return
        val engineService = naviApp.engineService ?: return

        val engine = engineService.engine ?: return
        NaviController.getInstance(engine).startSession(naviApp, false)

        routeViewModel.setTtsEnabled(false)

        resetState()
        goToNavigationScreen()
    }

    private fun reportTarget(route: RoutePlan?) {
        try {
            val locationTracker = LocationTracker.getInstance()
            // A missing tracker is treated as a non-mock location.
            val isMockLocation = locationTracker?.isMockLocation ?: false
            val memberNavigationData =
                MemberNavigationHelper.getProfile2(getNaviManager().app)
            val data = TripArriveCollectData(
                (route?.durationMinutes ?: 0).toLong(),
                (route?.distance ?: 0).toLong(),
                memberNavigationData?.userId
            )
            TripCollector.createAnalysisRecord(carContext, isMockLocation, data)
        } catch (e: ArrayIndexOutOfBoundsException) {
            e.printStackTrace()
        }
    }

    private fun acceptRoute(index: Int) {
        // Runs on a non-zero planning result: shows the presenter's settings dialog, turns TTS
        // off, resets state, then pushes the failure screen.
        routeViewModel.showSettingsDialog(carContext)
        routeViewModel.setTtsEnabled(false)
        resetState()

        showRouteFailed(index)
    }

    private fun showRouteFailed(index: Int) {
        // Whatever result the failure screen returns, this screen sets ON_ROUTE_FAIL and finishes.
        screenManager.pushForResult(
            RoutingFailedMessageScreen(carContext, index)
        ) { onRouteFailed() }
    }

    private fun onRouteFailed() {
        setResult(RerouteAction.ON_ROUTE_FAIL)
        finish()
    }

    private fun showTargetScreen() {
        // Always emits preview index 0, to match the setRoute(0) that startRouting does just
        // before.
        getNaviManager().emitCarEvent(UiEvent.RoutingEvent.PreviewIndexChanged(0))
    }

    private fun onRouteIndexChanged(routeIndex: Int) {
        // A TMC update redraws only when it concerns the currently selected route. It passes false
        // so the route type is left unchanged.
        if (routeIndex == routeViewModel.selectedIndex) {
            setRoute(routeIndex, false)
            invalidate()
        }
    }

    /**
     * A smart-speed refresh always selects the given index and updates the route type through
     * setRoute's default.
     */
    private fun onRouteRefresh(routeIndex: Int) {
        setRoute(routeIndex)
        invalidate()
    }

    private fun setupCallbacks() {
        // The presenter is paused and the preview event emitted before the TMC and smart-speed
        // callbacks are registered. The list is then invalidated before the HOV state is
        // refreshed, and the HOV event is logged only when HOV is active.
        routeViewModel.pause()
        showTargetScreen()
        routeViewModel.fetchTmcData { onRouteIndexChanged(it) }
        routeViewModel.fetchSmartSpeed(0, { false }) { onRouteRefresh(it) }
        invalidate()
        routeViewModel.refreshHovState()
        if (routeViewModel.isHovActive()) logHovShown(routeViewModel.isHovAvailable())
    }

    private fun notifyGroupMember() {
        // A null bundle, or a missing or false flag, skips the event.
        if (bundle?.getBoolean("isFromGroup") == true) {
            AnalyticsHelper.logEventBundle(
                carContext, "group_gotomember_member_list", Bundle().apply { putBoolean("auto_carplay_connected", true) }
            )
        }
    }
    // endregion

    private fun setRoute(index: Int, updateSmartSpeed: Boolean = true) {
        // The steps run inside the presenter's selection callback in this order: optional route
        // type, redraw of all routes, selection notice, display mode, route update.
        routeViewModel.selectRouteAndNotify(index) { _ ->
            if (updateSmartSpeed) {
                NaviController.setRouteType(RouteType.fromCode(index))
            }

            NaviBridge.drawAllRoutes()
            routeViewModel.notifyRouteSelected(index)
            routeViewModel.setDisplayMode(index)
            routeViewModel.onRouteUpdated(index)
        }
    }

    override fun onCreate(owner: LifecycleOwner) {
        super.onCreate(owner)
        // The first plan runs without a HovConfig, so only prepareReplan, the delay and the engine
        // plan happen.
        lifecycleScope.launch {
            applyState()
        }
    }

    override fun onStart(owner: LifecycleOwner) {
        // Runs on every start, including when this screen returns to the top after a pushed screen
        // such as HovMessageScreen, so the renderer's screen type is restored each time.
        trackPage(getStringRes(R.string.auto_ga_screen_routing_preview))
        surfaceRenderer.setCarScreenType(IconOption.Option5)
    }

    override fun onResume(owner: LifecycleOwner) {
        super.onResume(owner)
    }

    override fun onStop(owner: LifecycleOwner) {
        try {
            // finally makes sure stop runs even if the TTS-gated callback throws.
            routeViewModel.runIfTtsEnabled(::onBackActionClick)
        } finally {
            routeViewModel.stop()
        }
    }

    private fun onBackActionClick() {
        // Called only from onStop, through runIfTtsEnabled. It shows the settings dialog and
        // resets state, the same steps acceptRoute takes before a failure.
        routeViewModel.showSettingsDialog(carContext)
        resetState()
    }

    override fun onPause(owner: LifecycleOwner) {
        super.onPause(owner)
    }

    override fun onDestroy(owner: LifecycleOwner) {
        super.onDestroy(owner)
    }
}
