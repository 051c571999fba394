/*
 * Hosts the map screen: an engine-drawn surface with a Compose overlay on top, driven by two view
 * models. setCustomContentView inflates the binding and wires the surface callbacks, and initViews
 * then attaches the touch handler, so the binding must exist before either runs. onCreate starts
 * the view model, the engine helpers and two event collectors, and they route each NaviUiEvent to
 * a private handler here: route planning, targets, favorites, avoidance, parking, links and
 * screens. onResume and onPause switch engine drawing, foreground state and the view model's
 * monitors on and off. Voice recognition is gated in order by subscription, microphone permission,
 * network and recognizer availability.
 */
package com.tortafen.ui.navi

import analytics.AnalyticsLogger
import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.database.sqlite.SQLiteException
import android.graphics.BitmapFactory
import android.location.Location
import android.net.Uri
import android.os.Bundle
import android.speech.SpeechRecognizer
import android.util.Size
import android.view.MotionEvent
import android.view.SurfaceHolder
import android.view.View
import android.widget.Toast
import androidx.activity.OnBackPressedCallback
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import api.model.GeoPoint
import com.google.android.gms.tasks.Task
import com.google.android.play.core.review.ReviewException
import com.google.android.play.core.review.ReviewInfo
import com.google.android.play.core.review.ReviewManager
import com.google.android.play.core.review.ReviewManagerFactory
import com.tortafen.NaviKingApp
import com.tortafen.engine.Engine
import com.tortafen.engine.KwEngineJni
import com.tortafen.engine.model.KwPosition
import com.tortafen.engine.navi.RoutingPlanCode
import com.tortafen.model.PlaceInfo2
import com.tortafen.model.TargetPoint
import com.tortafen.model.map.MapMoveMode
import com.tortafen.model.map.Twd97
import com.tortafen.model.navi.AvoidanceType
import com.tortafen.navi.MapGestureController
import com.tortafen.navi.NaviController
import com.tortafen.navi.NaviFactory
import com.tortafen.navi.NaviUtils
import com.tortafen.navi.RoutePlanController
import com.tortafen.navi.RoutingTaskOption
import com.tortafen.naviking.telemetrics.R
import com.tortafen.ui.ActionChangeListener
import com.tortafen.ui.CallerActivity
import com.tortafen.ui.KwBaseActivity
import androidx.core.os.bundleOf
import com.tortafen.navi.TargetPointUtil
import com.tortafen.ui.UiGPSStatus
import com.tortafen.ui.info.UIInfoMain
import com.tortafen.ui.login.UILoginMain
import com.tortafen.ui.subscription.UINewSubscriptionActivity
import com.tortafen.utility.AlertDialogUtils
import com.tortafen.utility.AppSettings
import com.tortafen.utility.AppUtils
import com.tortafen.utility.SyncListener
import com.tortafen.utility.FavoritesManager
import com.tortafen.utility.MemberHelper
import com.tortafen.utility.PermissionUtil
import com.tortafen.utility.PoiItemHolder
import com.tortafen.utility.TripRecorder
import com.tortafen.utility.UsageTimer
import com.tortafen.utility.MemberNavigationHelper
import com.tortafen.service.GpsMonitor
import com.tortafen.utility.navi.caller.CallerManager
import com.tortafen.vr.ui.VrVoiceMainActivity
import com.tortafen.worker.MessageCenterWorker
import ui.compose.component.UnscaledFontProvider
import app.loader2.TextLoader
import app.history.HistoryDatabase
import database.HistoryDbHelper
import app.databinding.NavigationScreenBaseBinding
import caption.CaptionState
import app.navi2.NaviBridge
import app.extensions.deviceId
import app.extensions.hideActionBar
import app.extensions.isNetworkAvailable
import app.extensions.isSubscribed
import app.extensions.getNaviKingApp
import app.extensions.openLink
import app.extensions.openSettings
import app.extensions.showToast
import app.extensions.toIntent
import app.extensions.toPoiInfoFromEngine
import app.extensions.toResultMix
import app.extensions.toTargetPoint
import app.extensions.toTwd97
import app.extensions.toWgs84
import favorites.FavoriteManager
import history.HistoryManager
import identity.Result
import intentutil.IntentHelper
import kotlinx.coroutines.launch
import hg.LoginReminderDialog
import mapscreen.MapRenderHelper
import app.navi.ui.MapViewScreenRoute
import mapscreen.PickInfo
import androidx.work.WorkInfo
import navievent.NaviUiEvent
import app.main.MapTouchHandler
import app.main.NaviViewModel
import app.booking.RedirectViewModel
import app.navi.NaviStopOption
import app.theme2.naviKingColors
import app.theme2.naviKingTheme
import tracker.SessionTracker
import app.viewswitch.ViewSwitcher

/**
 * As the ActionChangeListener, the activity refreshes login state when an account action
 * completes, and planRoute also passes it to the route planner's setCallback.
 */
class MapViewActivity : KwBaseActivity(), ActionChangeListener {

    /**
     * Created lazily on first access by the viewModels delegate, with the factory from
     * NavigationComponentFactory, and kept across configuration changes.
     */
    private val naviViewModel: NaviViewModel by viewModels { createViewModelFactory() }
    /**
     * Backed by a TextLoader; its flow of redirect events is consumed in observeRedirectState, and
     * its intent check is started by showStartupDialog.
     */
    private val searchViewModel: RedirectViewModel by viewModels { createNaviViewModelFactory() }

    private fun getCategoryResId(): Int = R.string.category_map_activity
    private fun createViewModelFactory(): ViewModelProvider.Factory {
        return NavigationComponentFactory.createNavigationComponents(application)
    }

    private fun createNaviViewModelFactory(): ViewModelProvider.Factory {
        val source = TextLoader(application)
        return RedirectViewModel.RedirectViewModelFactory(source)
    }
    /**
     * Stays null when the app has no engine; every use goes through a safe call, so surface events
     * and draw toggles then do nothing.
     */
    private var mapView: MapGestureController? = null
    /**
     * Null without an engine, in which case handleMapTouch passes each event straight to the
     * activity's own onTouchEvent.
     */
    private var touchHandler: MapTouchHandler? = null
    private lateinit var binding: NavigationScreenBaseBinding

    /**
     * markStart runs on each resume and logFreeNaviUsage on each pause through setScreenAwake, so
     * each foreground span is bracketed by one pair.
     */
    private val screenAwakeHelper = UsageTimer()

    companion object {
        // Without newTask, FLAG_ACTIVITY_CLEAR_TOP clears any activities above an existing map
        // screen; with newTask the intent carries no extra flags.
        fun createIntent(context: Context, newTask: Boolean = false): Intent {
            return Intent(context, MapViewActivity::class.java).apply {
                if (!newTask) addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            }
        }
    }

    override fun getLayoutId(): Int = R.layout.ui_compose_navigation_screen

    /**
     * Asks for one runtime permission; startVoiceRecognition launches it for RECORD_AUDIO, and a
     * grant re-enters startVoiceIfPermitted.
     */
    private val permissionLauncher = registerForActivityResult(
        ActivityResultContracts.RequestPermission()
    ) { onMicPermissionResult(it) }

    /**
     * Only a RESULT_OK return from the subscription screen re-runs the billing check, which then
     * goes on to voice recognition if the user is now subscribed.
     */
    private val subscriptionLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { onSubscriptionResult(it) }

    override fun getPageViewName(): String = getString(R.string.ga_page_view_navi)

    /**
     * With a selected POI, the result is built from the pick point and the engine, which may be
     * null. Otherwise it is built from the search position, and an absent position counts as the
     * current location.
     */
    override fun getCurrentPlaceInfo(): PlaceInfo2? {
        if (poiSearch.hasSelectedPoi()) {
            val pickPoint = poiSearch.getPickPoint()
            val app = applicationContext as? NaviKingApp
            val engine = app?.engineService?.engine
            return pickPoint.toPoiInfoFromEngine(engine)
        }
        // The start time is formatted only while a route is active; outside routing the field is
        // an empty string.
        val startTime = if (naviViewModel.isRouting()) TripRecorder.formatStartTime(naviStartTime) else ""
        val pageId = getPageId()
        val isCurrentLoc = poiSearch.getPosition() == null
        val position = poiSearch.getPosition()
        var address: String? = null
        val lat: Double
        val lon: Double
        if (position != null) {
            address = NaviUtils.toAddress(position)
            lat = position.lat
            lon = position.lon
        } else {
            // Without a search position the coordinates are 0.0, 0.0 and the address stays null,
            // with isCurrentLoc set to true.
            lon = 0.0
            lat = 0.0
        }
        return PlaceInfo2(
            pageId, address,
            lat, lon,
            startTime, getRouteStatusCode(), isCurrentLoc, true
        )
    }

    override fun initViews() {
        super.initViews()
        val engine = (applicationContext as? NaviKingApp)?.engineService?.engine
        // The listener below is set even when no handler could be built, so touches still reach
        // onMapTouch.
        touchHandler = engine?.let { createTouchHandler(it) }
        binding.mapView.setOnTouchListener(::onMapTouch)
    }

    override fun getPageTitle(): String = ""
    override fun getPageSubtitle(): String = ""

    override fun setupActionBar() {
        hideActionBar()
    }

    /**
     * Binding is a lateinit property first assigned here. initMapView and initViews read
     * binding.mapView, so both must run after this inflation.
     */
    override fun setCustomContentView(layoutId: Int) {
        binding = NavigationScreenBaseBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // The Compose overlay is set before initMapView, which needs binding.mapView from this
        // same inflation.
        binding.composeView.setContent { composeNavigationContent() }
        initMapView()
        initPlaceholder()
    }

    @Composable
    private fun composeNavigationContent() {
        UnscaledFontProvider {
            composeMapOverlay()
        }
    }

    @Composable
    private fun composeMapOverlay() {
        naviKingTheme(colors = naviKingColors().copy(background = Color.Transparent)) {
            composeNavigationControls()
        }
    }

    @Composable
    private fun composeNavigationControls() {
        // The arguments are positional: the view model, a fixed false, the null close action, then
        // callbacks for voice, search, route overview, message center, rating, feedback and score
        // analytics.
        MapViewScreenRoute(
            naviViewModel,
            false,
            getOnCloseAction(),
            ::checkBillingForStartVrActivity,
            ::startSearchActivity,
            ::startRouteOverviewActivity,
            ::startMessageCenterBrowser,
            ::showGoogleRating,
            ::openFeedbackForm,
            ::sendFiveStarGaEvent
        )
    }

    private fun showLoginDialog() {
        // Confirming opens the login screen; cancelling does nothing.
        LoginReminderDialog(
            { _, _ -> onLoginConfirm() },
            { _, _ -> onLoginCancel() }
        ).show(supportFragmentManager, "")
    }

    private fun onLoginConfirm() {
        startActivity(UILoginMain.buildIntent(this, 6))
    }

    private fun onLoginCancel() {}

    /**
     * Maps the favorites search type to a route status code: 1 gives 4, 5 gives 9, and 4 gives 6.
     * Type 2 takes the search mode. Any other type gives 13, and so does a null result from a
     * missing favoritesManager.
     */
    private fun getRouteStatusCode(): Int {
        // The first flag reports a selected POI and the fourth reports a search position; the two
        // false flags are always passed as they are.
        val kind = favoritesManager?.resolveSearchType(
            poiSearch.hasSelectedPoi(), false, false, poiSearch.getPosition() != null,
            poiSearch.getPickPoint(), poiSearch.getPickResult()?.dbResult, poiSearch.getPosition(), poiItemHolder
        )
        return when (kind) {
            1 -> 4
            // A picked result with coordinates takes the kind of the search it came from.
            2 -> searchMode
            5 -> 9
            4 -> 6
            else -> 13
        }
    }

    /**
     * The app argument serves only to check that its engine service holds a GPS monitor; without
     * one the running state is left alone. onResume passes false.
     */
    private fun setNaviAudioEnabled(app: NaviKingApp, enabled: Boolean) {
        if (app.engineService?.gpsMonitor != null) GpsMonitor.setRunning(enabled)
    }

    override fun onNaviInfoUpdated() { }
    override fun usesDefaultToolbar(): Boolean = false

    override fun isMapScreen(): Boolean = true

    override fun planRoute(isReRoute: Boolean) {
        // Without an engine, no planning happens. The isReRoute argument is not consulted.
        val engine = (applicationContext as? NaviKingApp)?.engineService?.engine ?: return
        // The navigation status is captured from the engine once, when planning starts, and handed
        // to the planner as its routing option.
        val opt = RoutingTaskOption(naviStatus = NaviController.createStatus(engine))
        object : RoutePlanController(application, opt) {
            // The dialog is created by prepareRouting and dismissed by hideLoading, so it lives
            // only for one planning run.
            private var progressDialog: android.app.AlertDialog? = null
            override fun getActivity(): Activity = this@MapViewActivity
            override fun isRouteOnline(): Boolean = this@MapViewActivity.isSubscribed()
            override fun hideLoading() {
                try {
                    // Dismissing only a dialog that is showing avoids a second dismiss. The
                    // catches cover a window that has already been detached, which throws
                    // IllegalArgumentException.
                    if (progressDialog?.isShowing != true) return
                    progressDialog?.dismiss()
                } catch (e: IllegalArgumentException) {
                    e.printStackTrace()
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            override fun prepareRouting() {
                progressDialog = AlertDialogUtils.showProgressDialog(this@MapViewActivity)
            }
            override fun applyRoutePlan(routingPlanCode: RoutingPlanCode) {
                // Each plan code handed here is shown as the error dialog that RoutePlanController
                // builds for it.
                RoutePlanController.getRoutePlanErrorDialog(this@MapViewActivity, routingPlanCode).show()
            }
            override fun launchMapActivity(intent: Intent) {
                this@MapViewActivity.startActivity(intent)
            }
            override fun showRouteResult(isShowingEvPosition: Boolean, isCurrentPosition: Boolean) {
                // The two flags are passed in order to openRouteActivity, whose parameters are
                // named isInNavi and isDownloading.
                this@MapViewActivity.openRouteActivity(isShowingEvPosition, isCurrentPosition)
            }
        }.also {
            // The callback is set before launchRouting so that outcomes reported during planning
            // reach this activity.
            it.setCallback(this)
            it.launchRouting()
        }
    }

    private fun getOnCloseAction(): (() -> Unit)? = null

    /**
     * The flag is forwarded as given; onPause passes whether this is the first use.
     */
    private fun setScreenAwake(awake: Boolean) = screenAwakeHelper.logFreeNaviUsage(this, awake)

    private fun onMicPermissionResult(granted: Boolean) {
        // A denial does nothing further; the voice flow simply stops.
        if (granted) {
            startVoiceIfPermitted()
        }
    }

    private fun reportMapResumed() {
        SessionTracker.markActive()
    }

    override fun onActionChanged(success: Boolean, connected: Result<*>?) {
        // Login state is refreshed on every change, but the login time is stamped only when the
        // action succeeded and the result is a Result.Success.
        naviViewModel.refreshLoginState()
        if (success && connected != null && connected is Result.Success<*>) {
            naviViewModel.setLastLoginTime(System.currentTimeMillis())
        }
    }

    private fun addCurrentRoadFavorite(pickInfo: PickInfo) {
        // The analytics event is sent before the dialog, so it is logged even when the user
        // dismisses the dialog.
        sendEvent(getCategoryResId(), R.string.event_navi_click_current_road_name)
        FavoritesManager.createFavoriteDialog(
            this@MapViewActivity,
            pickInfo.roadName,
            object : SyncListener() {
                override fun onStart() {}
                // The dialog returns the chosen name through onError; a null name falls back to
                // pickInfo.defaultName.
                override fun onError(s: String?) {
                    val title = s ?: pickInfo.defaultName
                    val saved = FavoritesManager.updateFavoriteLocation(this@MapViewActivity, title, "", pickInfo.wgs84Position)
                    if (!saved) {
                        addImageFavorite(title, pickInfo)
                    }
                    // The success toast and the sync prompt run even when updateFavoriteLocation found an
                    // existing entry and nothing was added.
                    showSuccessMessage()
                    promptMemberSync(this@MapViewActivity)
                }

                private fun promptMemberSync(context: Context) {
                    // When a reminder is due the login dialog is shown and the reminder flag is
                    // left as it is; otherwise the flag is cleared.
                    if (MemberHelper.needsLoginReminder(context)) {
                        showLoginDialog()
                        return
                    }
                    MemberHelper.setLoginReminder(context, false)
                }

                private fun showSuccessMessage() {
                    Toast.makeText(
                        this@MapViewActivity.application,
                        this@MapViewActivity.application.getString(R.string.ui_navi_menu_msg_add_fav),
                        Toast.LENGTH_SHORT
                    ).show()
                }

                // Text present gives favorite type 5 with the address icon, and absent or empty
                // text gives type 4 with the axis icon. Nothing is saved when favoritesManager is
                // null.
                private fun addImageFavorite(name: String, result: PickInfo) {
                    if (!result.displayedText.isNullOrEmpty()) {
                        favoritesManager?.addFavorite(
                            this@MapViewActivity.application,
                            name,
                            null,
                            result.wgs84Position,
                            null,
                            5,
                            BitmapFactory.decodeResource(this@MapViewActivity.application.resources, R.drawable.icon_search_address),
                            result.displayedText,
                            false
                        )
                    } else {
                        favoritesManager?.addFavorite(
                            this@MapViewActivity.application,
                            name,
                            null,
                            result.wgs84Position,
                            null,
                            4,
                            BitmapFactory.decodeResource(this@MapViewActivity.application.resources, R.drawable.icon_search_axis),
                            result.displayedText,
                            false
                        )
                    }
                }
            }
        ).show()
    }

    /**
     * Inverts the flag: turning the voice guide on sends mute false, and turning it off sends mute
     * true.
     */
    private fun setVoiceGuide(on: Boolean) = naviViewModel.syncVoiceMute(!on)

    private fun setSignalEnabled(on: Boolean) = naviViewModel.setSignalEnabled(on)

    private fun handleMapAction() {
        getNaviKingApp().handleMapAction(this)
    }

    /** The outcome of the last route plan, kept for the view model's path-plan update. */
    private var planResult: RoutingPlanCode? = null

    /**
     * Written only by onPathPlanEvent and read back right away through getRouteResult.
     */
    private fun setPlanResult(result: RoutingPlanCode) {
        planResult = result
    }

    private fun getRouteResult(): RoutingPlanCode? = planResult

    /** The map shows the current target as the search it came from. */
    private fun getDisplayMode(): Int = searchMode

    /** The app's engine helpers (camera navigator, traffic) run while the map screen is up. */
    private fun initEngine() {
        // Returns before any helper setup when there is no engine; route helpers are set up before
        // the engine helpers.
        val engine = getNaviKingApp().engineService?.engine ?: return
        getNaviKingApp().initRouteHelpers(application)
        getNaviKingApp().initEngineHelpers(application, engine)
    }

    /** The position becomes the shown target, entered by the given entry type. */
    private fun showNaviAction(entryType: Int, position: Twd97) {
        setEntryType(entryType)
        // toInt truncates toward zero, so 250000.9 becomes 250000. The entry type is set first so
        // that the target is shown with it.
        showTargetPoint(TargetPoint(position.x.toInt(), position.y.toInt()))
    }

    /** Drops the planned route, online when the user may route online. */
    private fun cancelRoute() {
        NaviBridge.cancelRoute(isSubscribed())
    }

    private fun onPathPlanEvent(event: NaviUiEvent.PathPlanned) {
        // Each planned path starts a fresh TripRecorder, so trip data from the previous route is
        // dropped.
        tripRecorder = TripRecorder()
        setPlanResult(event.plan.result)
        // The plan code is stored and then read back, and it is sent with the search mode as
        // display mode and true for the map screen.
        naviViewModel.updatePathPlan(getRouteResult(), getDisplayMode(), isMapScreen())
    }

    private fun handleMapTouch(event: MotionEvent): Boolean {
        // A new two-element array is made for every event and handed to the touch handler with the
        // view model's dead zone.
        val deadZone = IntArray(2)
        val handler = touchHandler
        if (handler != null && handler.onTouchEvent(event, deadZone, naviViewModel.getTouchDeadZone())) {
            return true
        }
        // Only events the handler did not consume reach the activity's default touch handling.
        return super.onTouchEvent(event)
    }

    private fun startVoiceIfPermitted() {
        // With the permission granted, the flow goes on to the billing check. Otherwise a dialog
        // is shown with request code 105, which onRequestPermissionsResult picks up.
        if (PermissionUtil.isRecordAudioGranted(this)) {
            checkBillingForStartVrActivity()
            return
        }
        PermissionUtil.showPermissionDialog(this, false, 105, R.string.dialog_msg_microphone_permission)
    }

    private fun navigateToParking(targetPoint: Twd97) {
        trackEvent(R.string.event_navi_click_parking_recommendation)
        // Parking targets are shown with entry type 0, the same as navigateToParkingTarget.
        showNaviAction(0, targetPoint)
    }

    private fun openFeedbackForm() {
        // The toast appears before the browser intent, so it shows even when opening the form
        // fails.
        Toast.makeText(this, "感謝您的意見回饋！若您願意請點此填寫意見。", Toast.LENGTH_SHORT).show()
        try {
            val url = "https://forms.example/feedback"
            val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
            // With CATEGORY_BROWSABLE only activities that accept browsable links can handle it;
            // if none does, the catch shows a second toast.
            intent.addCategory(Intent.CATEGORY_BROWSABLE)
            startActivity(intent)
        } catch (e: Exception) {
            e.printStackTrace()
            Toast.makeText(this, "無法開啟表單", Toast.LENGTH_SHORT).show()
        }
    }

    private fun sendFiveStarGaEvent(position: String) {
        AnalyticsLogger.logEvent(this, "Navi_Score", bundleOf("position" to position))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The back handler is registered outside the try, so it exists even if a later step
        // throws.
        registerBackHandler()
        try {
            // The steps run in order; an exception logs and skips all the remaining steps,
            // including both observers and the startup check.
            naviViewModel.initialize()
            initEngine()
            registerListener(this)
            naviViewModel.startLocationUpdates()
            registerCaller(this)
            poiItemHolder?.attach(this)
            observeViewModel()
            observeRedirectState()
            showStartupDialog()
        } catch (ex: Exception) {
            ex.logException()
        }
    }

    private fun registerBackHandler() {
        onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                // The view model decides what back means; an ExitApp screen event then finishes
                // every activity, through the collector in observeViewModel.
                naviViewModel.handleBackPress()
            }
        })
    }

    private fun showStartupDialog() {
        // observeRedirectState runs just before this in onCreate, so its collector is launched
        // before the check starts.
        searchViewModel.launchIntentCheck(this, false)
    }

    private fun observeMessageCenter() {
        // Observed with this activity as lifecycle owner; a value that is not a WorkInfo is
        // skipped.
        MessageCenterWorker.getWorkInfo(this)?.observe(this) { (it as? WorkInfo)?.let(::applyUserState) }
    }

    private fun registerCaller(callHandled: KwBaseActivity) {
        // Setup runs first, then member registration, then the permission dialog and the details.
        CallerActivity.runSetupOnce(callHandled)
        MemberHelper.registerActivity(callHandled)
        CallerActivity.showPermissionDialog(callHandled)
        CallerActivity.showDetails(callHandled)
    }

    private fun applyUserState(info: WorkInfo) {
        naviViewModel.onMessageAction(info)
    }

    private fun checkBillingForStartVrActivity() {
        // An unsubscribed user is sent to the subscription screen, and a RESULT_OK return lands
        // back here through subscriptionLauncher.
        if (!isSubscribed()) {
            subscriptionLauncher.launch(Intent(this, UINewSubscriptionActivity::class.java))
            return
        }
        startVoiceRecognition()
    }

    private fun sendNaviTypeGa() {
        // The label depends only on whether navigation is active at the moment the screen resumes.
        val label = if (naviViewModel.isNavigating()) "InNavi" else "FreeNavi"
        AnalyticsLogger.logEvent(this, "navi_types", bundleOf("label" to label))
    }

    private fun initMapView() {
        val engine = (applicationContext as? NaviKingApp)?.engineService?.engine
        // The controller is made only with an engine, and the surface callbacks below forward
        // create, resize and destroy to it.
        mapView = engine?.let { NaviFactory.create(it, this) }
        binding.mapView.holder.addCallback(object : SurfaceHolder.Callback {
            override fun surfaceChanged(holder: SurfaceHolder, format: Int, width: Int, height: Int) {
                mapView?.resizeSurface(holder.surface, width, height)
            }
            override fun surfaceCreated(holder: SurfaceHolder) {
                mapView?.attachSurface(holder.surface)
            }
            override fun surfaceDestroyed(holder: SurfaceHolder) {
                mapView?.destroySurface(holder.surface)
            }
        })
        // setDrawEnabled hands its flag to NaviBridge.waitRendering: false lets the engine draw, true holds it.
        mapView?.setDrawEnabled(false)
        // Map move state is reset after drawing is enabled and before the camera setup.
        mapView?.resetMapMove()
        val app = applicationContext as? NaviKingApp
        val ready = app?.engineService?.engine != null
        // The camera calls run only when the engine exists, in this order: normal camera, north
        // up, heading up, then a map move mode of none.
        if (ready) {
            NaviBridge.setCameraNormal()
            NaviBridge.setNorthUp()
            NaviBridge.setHeadingUp()
            NaviBridge.setMapMoveMode(MapMoveMode.MAP_MOVE_NONE, true, true)
        }
    }

    private fun initPlaceholder() { }

    private fun showGoogleRating() {
        Toast.makeText(this, "感謝您的高分評價！前往 Google Play 評分", Toast.LENGTH_SHORT).show()
        // Both callbacks are empty here, so the outcome of the review request is not acted on.
        requestReview(this, onReviewSuccess = {}, onReviewFailure = {})
    }

    private fun requestReview(activity: Activity, onReviewSuccess: (() -> Unit)?, onReviewFailure: ((Int) -> Unit)?) {
        // The request runs in two steps: requestReviewFlow fetches a ReviewInfo, and
        // launchReviewFlow shows the review only if that step succeeded.
        val manager: ReviewManager = ReviewManagerFactory.create(activity)
        manager.requestReviewFlow().addOnCompleteListener { task ->
            onReviewFlowComplete(onReviewFailure, manager, activity, onReviewSuccess, task)
        }
    }

    private fun onReviewFlowComplete(
        onReviewFailure: ((Int) -> Unit)?, manager: ReviewManager,
        activity: Activity, onReviewSuccess: (() -> Unit)?, task: Task<ReviewInfo>
    ) {
        if (!task.isSuccessful) {
            // On failure the ReviewException error code goes to the failure callback, and the flow
            // is not launched.
            val reviewErrorCode = (task.exception as ReviewException).errorCode
            onReviewFailure?.invoke(reviewErrorCode)
            return
        }
        val reviewInfo = task.result
        val flow = manager.launchReviewFlow(activity, reviewInfo)
        flow.addOnCompleteListener { onReviewLaunched(onReviewSuccess, it) }
    }

    private fun onReviewLaunched(onReviewSuccess: (() -> Unit)?, it: Task<Void>) {
        // The launch task completes whether or not the user left a review, so success means only
        // that the flow ended.
        onReviewSuccess?.invoke()
    }

    private fun onMapTouch(view: View, ev: MotionEvent): Boolean {
        // The event is always reported as consumed, even when the handler throws, and the
        // exception is only logged.
        try {
            handleMapTouch(ev)
        } catch (ex: Exception) {
            ex.logException()
        }
        return true
    }

    private fun createTouchHandler(engine: Engine): MapTouchHandler {
        // Touch down stops routing, and cancel locks the map and sets the navigation flag. A pan
        // picks the map at x and y, touch up and gesture end mark the gesture's start and end, and
        // speed values go to onSpeedChanged.
        return MapTouchHandler(this, engine, object : MapTouchHandler.MapTouchCallback {
            override fun onTouchDown() { NaviBridge.stopRouting() }
            override fun onTouchCancel() {
                naviViewModel.setMapLock(true)
                naviViewModel.setNavigationFlag(true)
            }
            override fun onPan(x: Int, y: Int) { naviViewModel.onMapPicked(x, y) }
            override fun onTouchUp() { naviViewModel.onMapGestureStarted() }
            override fun onGestureEnd() { naviViewModel.onMapGestureEnded() }
        }, ::onSpeedChanged)
    }

    private fun onSubscriptionResult(result: ActivityResult) {
        if (result.resultCode != Activity.RESULT_OK) return
        checkBillingForStartVrActivity()
    }

    private fun startVoiceRecognition() {
        // The checks run in order: permission, VPN, network, then recognizer availability. Only
        // the VPN check merely warns and carries on; every other failed check stops the flow.
        if (!PermissionUtil.isRecordAudioGranted(this)) {
            permissionLauncher.launch(Manifest.permission.RECORD_AUDIO)
            return
        }
        if (AppUtils.hasVpnConnection(this)) {
            val msgVpn = getString(R.string.dialog_body_close_vpn)
            showToast(msgVpn)
        }
        if (!isNetworkAvailable()) {
            val failMsg = getString(R.string.not_connect_internet)
            showToast(failMsg)
            return
        }
        if (!SpeechRecognizer.isRecognitionAvailable(this)) {
            val notSupportedMessage = getString(R.string.vr_3d_map_dialog_title)
            showToast(notSupportedMessage)
            return
        }
        val isShowIntro = AppSettings.isShowVrIntroduce(applicationContext)
        // The intro flag comes from app settings, and the view model's detour state goes to the
        // voice screen.
        startActivity(VrVoiceMainActivity.newIntent(applicationContext, isShowIntro, false, naviViewModel.getDetourState()))
    }

    private fun startNaviSession() {
        // Returns without a session when the app or its engine is missing; otherwise the session
        // starts with both stop options true and the current navigation mode.
        val app = applicationContext as? NaviKingApp ?: return
        val engine = app.engineService?.engine ?: return
        val stopOption = NaviStopOption(true, true)
        NaviController.getInstance(engine).initSession(this, engine, stopOption, naviViewModel.getNaviMode())
    }

    override fun onNewIntent(newIntent: Intent) {
        super.onNewIntent(newIntent)
        // Only a true five_stars_state extra forces the five-star state; all other extras are
        // ignored here.
        if (newIntent.getBooleanExtra("five_stars_state", false))
            naviViewModel.forceFiveStars()
    }

    override fun onPause() {
        super.onPause()
        try {
            // Leaving the foreground holds engine drawing, pauses navigation, stops the view
            // model's jobs and locks the map, in that order.
            getNaviKingApp().setForegroundFlag(false)
            mapView?.setDrawEnabled(true)
            naviViewModel.pauseNavigation()
            naviViewModel.stopJobs()
            naviViewModel.setMapLock(true)
            setScreenAwake(naviViewModel.isFirstTimeUse())
        } catch (ex: Exception) {
            ex.logException()
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // 105 is the microphone permission request
        if (requestCode == 105) {
            try {
                // grantResults is not read; startVoiceIfPermitted checks the permission again
                // itself.
                startVoiceIfPermitted()
            } catch (ex: Exception) {
                ex.logException()
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // The current activity is updated outside the try, so it happens even if a resume step
        // throws.
        getNaviKingApp().updateCurrentActivity(this)
        try {
            mapView?.setDrawEnabled(false)
            reportMapResumed()
            getNaviKingApp().setForegroundFlag(true)
            val app = applicationContext as? NaviKingApp
            if (app?.engineService?.engine != null) {
                // Only with an engine, the map move mode is set to none, the selected route is
                // drawn and the view jumps to the current position.
                KwEngineJni.UI_SetMapMoveMode(MapMoveMode.MAP_MOVE_NONE.value, true, true)
                KwEngineJni.MV3D_DrawRouteSelected()
                KwEngineJni.UI_GoCurrent()
            }
            // Settings load before the monitors and updates start, and an exception logs and skips
            // every later step.
            naviViewModel.loadSettings()
            sendNaviTypeGa()
            naviViewModel.startSpeedMonitor()
            naviViewModel.startSignalMonitor()
            screenAwakeHelper.markStart()
            setNaviAudioEnabled(getNaviKingApp(), false)
            naviViewModel.refreshMapMode()
            naviViewModel.resumeGuide()
            naviViewModel.startLocationUpdates()
            naviViewModel.startTrafficUpdates()
            naviViewModel.startWeatherUpdates()
            naviViewModel.checkReservation()
            naviViewModel.refreshMessageCount()
            naviViewModel.updateFiveStarState()
        } catch (ex: Exception) {
            ex.logException()
        }
    }

    override fun handleExtras(extras: Bundle?) {
        super.handleExtras(extras)
        if (extras == null) return
        try {
            // Only extras holding a callerData GeoPoint are handled; anything else returns here.
            val caller = extras.getParcelable<GeoPoint>("callerData") ?: return
            // The caller is cleared before the navigation session starts and the favorite is
            // saved.
            CallerManager.clearCaller()
            val location = caller.toLocation()
            handleIntentThenStartNavi(location, extras, caller)
            // toPoint takes longitude first and latitude second; the result is shown as a target
            // with the caller's name.
            val position = NaviBridge.Coordinates.toPoint(location.longitude, location.latitude)
            showTargetPoint(TargetPoint(position.x, position.y, 0, caller.name, 0))
        } catch (ex: Exception) {
            ex.logException()
        }
    }

    private fun handleIntentThenStartNavi(location: Location, extras: Bundle, caller: GeoPoint) {
        // A session starts only when the navigation state is 0; in any other state the current
        // session is kept.
        if (NaviController.getNaviState() == 0) startNaviSession()
        if (extras.getBoolean("five_stars_state"))
            naviViewModel.forceFiveStars()
        sendCallerRoute(caller, location)
    }

    private fun sendCallerRoute(caller: GeoPoint, location: Location) {
        val address = NaviUtils.toAddress(KwPosition(location.latitude, location.longitude))
        // The title gets the looked-up address, or an empty string when there is none.
        val wgs84Position = address ?: ""
        val favoriteManager = FavoriteManager(HistoryDatabase(this))
        val placeInfo = PlaceInfo2()
        placeInfo.setName(caller.name)
        placeInfo.setImageUrl("")
        placeInfo.setLocation(location.latitude, location.longitude)
        placeInfo.setMemo(caller.address)
        placeInfo.setTitle(wgs84Position)
        placeInfo.setCount(6)
        // The place is saved with favorite type 4 and a count of 6 through a FavoriteManager
        // opened on the history database.
        favoriteManager.saveFavorite(placeInfo, 4)
    }

    private fun reserveTarget(targetPoint: TargetPoint) {
        // The pick point, entry type 1 and the analytics event are all set before planning, which
        // reads the pick result back.
        poiSearch.setPickPoint(targetPoint.toResultMix())
        setEntryType(1)
        sendGaEvent(gaCategory, R.string.ga_event_reservation_click)
        startPathPlan(poiSearch.getPickResult())
    }

    private fun handleAvoidance(type: AvoidanceType) {
        // Only RoadId avoidances are added; position and area types change nothing here.
        when (type) {
            is AvoidanceType.RoadId -> addAvoidance(AvoidanceType.RoadId(type.roadId))
            is AvoidanceType.Position -> {}
            is AvoidanceType.Area -> {}
        }
    }

    fun addAvoidance(avoidanceType: AvoidanceType) {
        // The avoidance goes into the shared route state before replanning, so the new plan takes
        // it into account.
        TargetPointUtil.getRouteState().addAvoidance(avoidanceType)
        planRoute(false)
    }

    private fun onSpeedChanged(f: Float) {
        // Outside navigation, speed changes are ignored.
        if (naviViewModel.isNavigating()) {
            naviViewModel.resetRouteState()
            // Media is enabled only above 1.0: a speed of 0.5 gives false and 3.2 gives true. The
            // return value is not used here.
            applyNaviDisplay(true, f > 1.0f)
        }
    }

    private fun applyNaviDisplay(clearUi: Boolean, mediaEnabled: Boolean): Boolean {
        // The switcher gets the display state, the two flags and three actions: refresh the
        // layout, set the signal and set the voice guide, the last two from clearUi.
        val result = ViewSwitcher.switchViewIfNeeded(
            naviViewModel.getDisplayState(),
            clearUi,
            mediaEnabled,
            { refreshMapLayout() },
            { setSignalEnabled(clearUi) },
            { setVoiceGuide(clearUi) }
        )
        return result
    }

    private fun refreshMapLayout() {
        // Returns when there is no engine. Navigation counts as active whenever the navigation
        // state is not 0.
        val engine = (applicationContext as? NaviKingApp)?.engineService?.engine ?: return
        val isNavigating = NaviController.getNaviState() != 0
        val screenSize = AppUtils.getDisplaySize(this)
        // The full display size is passed, with zero sizes for the other two regions and a last
        // value of 0.0.
        MapRenderHelper.refreshMapView(
            engine, Size(screenSize.x, screenSize.y), Size(0, 0), Size(0, 0),
            naviViewModel.getDisplayState(), getDisplayMode(), true, isNavigating, 0.0f
        )
    }

    private fun trackEvent(stringResId: Int) {
        sendEvent(getCategoryResId(), stringResId)
    }

    private fun observeViewModel() {
        observeMessageCenter()
        val events = naviViewModel.eventFlow
        lifecycleScope.launch {
            // Collection starts each time the activity reaches STARTED and is cancelled when it
            // stops, so events sent while stopped are not handled by this collector.
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                events.collect { event ->
                    when (event) {
                        is NaviUiEvent.AvoidRoad -> handleAvoidance(event.type)
                        is NaviUiEvent.Reroute -> planRoute(false)
                        is NaviUiEvent.OpenDeepLink -> openDeepLink(event.link)
                        is NaviUiEvent.ShowToast -> showToast(event.message)
                        NaviUiEvent.MapAction -> handleMapAction()
                        is NaviUiEvent.ShowTarget -> showTargetPoint(event.target)
                        is NaviUiEvent.ShowTargetWithType -> {
                            // The entry type is applied before the target is shown, as in
                            // showNaviAction.
                            setEntryType(event.type)
                            showTargetPoint(event.target)
                        }
                        is NaviUiEvent.ParkingTarget -> navigateToParkingTarget(event.target)
                        is NaviUiEvent.Reservation -> reserveTarget(event.target)
                        is NaviUiEvent.PathPlanned -> onPathPlanEvent(event)
                        is NaviUiEvent.CancelRoute -> cancelRoute()
                        is NaviUiEvent.Parking -> navigateToParking(event.position)
                        NaviUiEvent.ShowPoiPicker -> showPoiPicker()
                        NaviUiEvent.OpenSettings -> openSettings()
                        is NaviUiEvent.OpenLink -> openLink(event.value)
                        is NaviUiEvent.AddRoadFavorite -> addCurrentRoadFavorite(event.info)
                        NaviUiEvent.OpenRouteList -> openRouteList()
                        NaviUiEvent.OpenGpsStatus -> openGpsStatus()
                        NaviUiEvent.CancelRoute, NaviUiEvent.Reroute -> {}
                        // Account sync is started with false as its flag.
                        NaviUiEvent.SyncAccount -> MemberNavigationHelper.syncNow(this@MapViewActivity, false)
                    }
                }
            }
        }
        // A second back press leaves the app.
        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                // Only ExitApp events are acted on; every other screen event is ignored here.
                naviViewModel.getEvents().collect { if (it == NaviViewModel.ScreenEvent.ExitApp) getNaviKingApp().finishAllActivities(this@MapViewActivity) }
            }
        }
    }

    private fun observeRedirectState() {
        val progressDialog = AppUtils.createProgressDialog(
            this, R.string.checking_date, R.string.ui_dialog_body_msg_wait, null
        )
        lifecycleScope.launch {
            // This collection is not tied to repeatOnLifecycle. It keeps running while the
            // activity is stopped and ends only when lifecycleScope is cancelled on destroy. The
            // one progress dialog created above is dismissed on Finished.
            searchViewModel.flow.collect { state ->
                when (state) {
                    is RedirectViewModel.RedirectEvent.GetIntent -> {
                        // The pending caller/share data is consumed before the target activity
                        // starts.
                        searchViewModel.cleanup()
                        // The pending data is cleaned up before the new activity starts, so a
                        // repeated collection does not start it twice.
                        startActivity(state.intent)
                    }
                    is RedirectViewModel.RedirectEvent.FinishedEvent -> {
                        // Dismissed only when it is showing, so a Finished event with no dialog
                        // shown does nothing.
                        if (progressDialog.isShowing) progressDialog.dismiss()
                    }
                    is RedirectViewModel.RedirectEvent.OnFail -> {
                        // The confirm dialog appears only when the failure asks to be shown; a
                        // null message becomes an empty string.
                        if (state.isShow) openMessageCenter(state.errorMessage.orEmpty())
                    }
                    else -> {}
                }
            }
        }
    }

    private fun openGpsStatus() {
        trackEvent(R.string.event_navi_click_gps)
        val intent = Intent(this, UiGPSStatus::class.java)
            .apply { flags = Intent.FLAG_ACTIVITY_NO_HISTORY }
        startActivity(intent)
    }

    private fun openDeepLink(deepLink: CaptionState) {
        startActivity(deepLink.toIntent(this, false))
    }

    private fun openMessageCenter(message: String) {
        AlertDialogUtils.showConfirmDialog(this, message, onConfirm = {})
        // The pending redirect data is cleaned up right after the dialog is shown, not when it is
        // confirmed.
        searchViewModel.cleanup()
    }

    private fun openRouteList() {
        // Without an active route the tap is ignored and no analytics event is sent.
        if (!naviViewModel.isRouting()) return
        trackEvent(R.string.event_info_main_click_route_path)
        startActivity(RouteListActivity.createListIntent(this))
    }

    private fun showPoiPicker() {
        try {
            PoiItemHolder(this).showPoiPicker(this, object : PoiItemHolder.Callback {
                override fun isHostFinishing(): Boolean = this@MapViewActivity.isFinishing

                override fun onItemSelected(item: PlaceInfo2) {
                    // A selection first updates the item's usage in history by name and
                    // coordinates, then becomes the shown target.
                    val dbHelper = HistoryDbHelper(this@MapViewActivity)
                    HistoryManager(dbHelper).updateUsage(item.name, item.latitude, item.longitude)
                    this@MapViewActivity.showTargetPoint(item.toTargetPoint())
                }

                override fun onCancel() {}
            })
        } catch (ex: SQLiteException) {
            // Only SQLiteException is caught, so the picker is skipped when history storage fails;
            // other exceptions propagate.
            ex.printStackTrace()
        }
    }

    private fun startRouteOverviewActivity() {
        // Like the route list, the overview opens only while routing.
        if (!naviViewModel.isRouting()) return
        trackEvent(R.string.event_navi_click_route_overview)
        startActivity(MapRouteOverviewActivity.createIntent(this))
    }

    private fun navigateToParkingTarget(targetPoint: TargetPoint) {
        trackEvent(R.string.event_navi_click_parking_recommendation)
        // The target point is converted to Twd97 and shown with entry type 0.
        showNaviAction(0, targetPoint.toTwd97())
    }

    private fun openRouteActivity(isInNavi: Boolean, isDownloading: Boolean) {
        val intent = RouteActivity.newIntent(application, isInNavi, isDownloading)
        // The intent is prepared by IntentHelper before it is started.
        IntentHelper.prepare(intent)
        startActivity(intent)
    }

    private fun startSearchActivity() {
        trackEvent(R.string.event_navi_click_menu)
        // The analytics event is sent first; the screen is started from the application context.
        startActivity(Intent(applicationContext, UIInfoMain::class.java))
    }

    private fun startMessageCenterBrowser(url: String) {
        // The URL is parsed as given and opened with ACTION_VIEW.
        val intent = Intent(Intent.ACTION_VIEW).apply { data = Uri.parse(url) }
        startActivity(intent)
    }

}
