/*
 * Abstract base activity for a place-detail screen. It keeps one shared target record, poiData,
 * filled from intent extras or a trip bundle, and wires the bottom-bar buttons for favorites,
 * parking search, reservations and a "go" action. The go button's behaviour is fixed in onCreate
 * from the navigation action, the home-entry flag and the entry type. Routing takes one of three
 * paths by the current route state: start directly, show an extend-destination menu, or show a
 * replace menu. Each path ends in startRouteAction, which updates the targets and then calls
 * startNavigation; that either hands off to the car screen or runs a RoutePlanController with a
 * progress dialog. IntentFactory builds the intents that parseArgs reads back, and AddressResolver
 * turns the shared target into a SimplifyPoiInfo for home/office, trip and group selection.
 */
package com.tortafen.ui.info

import android.app.Activity
import android.app.AlertDialog
import android.app.ProgressDialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Bitmap
import android.os.Bundle
import android.view.View
import android.widget.Toast
import androidx.lifecycle.lifecycleScope
import text.codes.CodeHelper
import com.tortafen.NaviKingApp
import com.tortafen.car.navigation.ui.AutoMainActivity
import com.tortafen.engine.extension.asWgs84
import com.tortafen.engine.model.KwPosition
import com.tortafen.engine.navi.RoutingPlanCode
import com.tortafen.engine.struct.NDB_RESULT
import com.tortafen.model.NDB_RESULT_MIX
import com.tortafen.model.Poi
import com.tortafen.model.TargetPoint
import com.tortafen.model.gps.GpsLogEvent
import com.tortafen.model.map.Twd97
import com.tortafen.model.map.toTwd97
import com.tortafen.naviking.telemetrics.R
import com.tortafen.navi.NaviController
import com.tortafen.navi.PoiSearch
import com.tortafen.navi.RoutePlanController
import com.tortafen.navi.RouteInfo
import com.tortafen.navi.RoutingTaskOption
import com.tortafen.navi.TargetPointUtil
import com.tortafen.ui.ActionChangeListener
import com.tortafen.ui.EntryType
import com.tortafen.ui.NaviBaseActivity
import com.tortafen.ui.group.UiFriendGroupListActivity
import com.tortafen.ui.login.UILoginMain
import com.tortafen.ui.navi.RouteActivity
import com.tortafen.ui.navi.UISetSimulate
import com.tortafen.ui.trip.UiTripEditModeActivity
import com.tortafen.utility.AlertDialogUtils
import com.tortafen.utility.AppSettings
import com.tortafen.utility.AppUtils
import com.tortafen.utility.DialogFactory
import com.tortafen.utility.FavoritesManager
import com.tortafen.utility.MapRepository
import com.tortafen.utility.MemberNavigationHelper
import com.tortafen.utility.ReservationManager
import com.tortafen.utility.widget.NaviGotoButton
import com.tortafen.widget.DrawableButton
import geo.CoordinateConverter
import app.navi.route.VehicleTypeManager
import app.trip.state.TripToPoiBundle
import app.extensions.getPermissionFlag
import app.extensions.getPermissionHelper
import app.extensions.hasPermissionState
import app.extensions.isGoogleServicesReady
import app.extensions.isNotNullOrEmpty
import app.extensions.toTwd97
import hg.LoginReminderDialog
import app.selection.SelectionType
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import app.place.NaviTargetSource
import app.place.addressTextOf
import app.place.routeAddress
import app.place.routeKwPosition
import app.place.routeName
import app.place.routeTargetPoint
import app.place.toNaviTargetSource
import group.tracking.GroupGaData
import app.kind.KindSelectionStore

/**
 * Subclasses supply the layout and can override the open hooks (target point, display name,
 * address, menus, onNoResult, onNoTargetFound, onBeforeAction, createExtras). This changes the
 * data source or menus without touching the routing flow below.
 */
abstract class PoiInfoActivity2 : NaviBaseActivity() {

    companion object {
        /**
         * Passed to targetManager.applyTargetUpdate to say how the chosen point joins the route.
         * This class passes EMPTY when no route exists, the DIALOG_IDX2 values from expand-menu
         * items 0 to 2, and the DIALOG_IDX_NAVI values from replace-menu items 0 and 1.
         */
        enum class ActionMode {
            EMPTY,
            DEST_ONLY,
            FULL,
            DIALOG_IDX2_EXTEND_DEST,
            DIALOG_IDX2_REPLACE_DEST,
            DIALOG_IDX2_ADD_MID,
            DIALOG_IDX_NAVI_MID,
            DIALOG_IDX_NAVI_REPLACE
        }
    }

    /**
     * Set only through setMapController and used only as the "gaData" extra on the route result
     * intent in showRouteResult.
     */
    private var mapController: GroupGaData? = null

    /**
     * Null until onPostSetup assigns it; the ?. calls on it skip their work while it is null.
     */
    @JvmField protected var prefs: FavoritesManager? = null

    @JvmField protected var addFavoriteButton: DrawableButton? = null
    protected var parkingLotButton: DrawableButton? = null
    private var reservationButton: DrawableButton? = null
    protected var gotoButton: NaviGotoButton? = null

    @JvmField protected var address: String? = null
    @JvmField protected var poiName: String? = null
    @JvmField protected var icon: Bitmap? = null
    /**
     * Reservation helper that survives configuration changes: it is returned from
     * onRetainCustomNonConfigurationInstance and picked back up by restoreCustomInstance.
     */
    @JvmField var sessionHelper: ReservationManager? = null

    /**
     * Progress dialog for route planning: created by createDialog, shown from prepareRouting and
     * dismissed in hideLoading.
     */
    private var dialog: AlertDialog? = null
    /**
     * Routing callback handed to each RoutePlanController in startNavigation; it stays null unless
     * setListener was called.
     */
    private var listener: ActionChangeListener? = null

    /**
     * A single mutable record that is never reassigned, only its fields. parseArgs, loadFromBundle
     * and the setters write to it; the getters and AddressResolver read from it.
     */
    @JvmField val poiData = NaviTargetSource()
    /**
     * Holds -1 when the extra is absent, which matches the default that createFromPosition writes.
     */
    @JvmField protected var iconDisplayType: Int = -1

    /**
     * getTargetPoint runs at click time, not when the listener is built, so later changes to
     * poiData are picked up.
     */
    private val defaultClickListener = View.OnClickListener { navigateTo(getTargetPoint()) }

    /**
     * Runs on the main dispatcher without a re-dispatch when already on it. The route info goes to
     * the permission helper together with createExtras only when it is non-null; the car main
     * screen is opened in every case.
     */
    private fun startAutoMain(enableGuide: Boolean, targetManager: RouteInfo?) {
        lifecycleScope.launch(Dispatchers.Main.immediate) {
            targetManager?.let { this@PoiInfoActivity2.getPermissionHelper().showTargetManager(createExtras(), enableGuide, it) }
            val intent = AutoMainActivity.createIntent(this@PoiInfoActivity2, true)
            startActivity(intent)
        }
    }

    /**
     * Returns silently while gotoButton is null, so initViews must have found the button before
     * onCreate runs this. The type and listener are bound once here; later changes to entryType or
     * naviAction do not rebind them.
     */
    private fun setupGotoButton() {
        val button = gotoButton ?: return
        val type = getButtonType()
        button.type = type
        button.setOnClickListener(getButtonClickListener(type))
    }

    /**
     * Shown when the favorites list is full and the place is not yet saved. The positive button
     * still runs finishGoAction.
     */
    private fun showConfirmDialog() {
        val dialog = DialogFactory.createFavoriteLimitDialog(this,
            DialogInterface.OnClickListener { _, _ ->
                finishGoAction()
            }
        )
        dialog.show()
    }

    /**
     * The when is exhaustive over SelectionType, and both routing types share
     * defaultClickListener.
     */
    private fun getButtonClickListener(type: SelectionType): View.OnClickListener {
        return when (type) {
            SelectionType.TYPE_SELECTED_HOME_OFFICE -> createHomeOfficeListener()
            SelectionType.TYPE_SELECTED_TRIP -> createTripListener()
            SelectionType.TYPE_SELECTED_GROUP -> createGroupListener()
            SelectionType.TYPE_SELECTED_ROUTING_ACTION, SelectionType.TYPE_GOTO_ROUTING -> defaultClickListener
        }
    }

    /**
     * Priority order: a non-zero naviAction beats the home entry, which beats entryType. Example:
     * a trip entry with a non-zero naviAction yields TYPE_SELECTED_ROUTING_ACTION, not
     * TYPE_SELECTED_TRIP.
     */
    private fun getButtonType(): SelectionType {
        val hasNavigationAction = TargetPointUtil.isNonZero(naviAction)
        if (hasNavigationAction) {
            return SelectionType.TYPE_SELECTED_ROUTING_ACTION
        }
        if (isHomeEntry) {
            return SelectionType.TYPE_SELECTED_HOME_OFFICE
        }
        return when (entryType) {
            EntryType.ENTRY_TYPE_TRIP -> SelectionType.TYPE_SELECTED_TRIP
            EntryType.ENTRY_TYPE_GROUP -> SelectionType.TYPE_SELECTED_GROUP
            else -> SelectionType.TYPE_GOTO_ROUTING
        }
    }

    /**
     * Builds the place info at click time; a null result shows the invalid-address toast,
     * otherwise the group list opens in select-back mode with that info.
     */
    private fun createGroupListener(): View.OnClickListener {
        return View.OnClickListener {
            val info = AddressResolver.buildPoiInfo(this@PoiInfoActivity2)
            if (info == null) {
                Toast.makeText(this@PoiInfoActivity2, R.string.toast_msg_invalid_address, Toast.LENGTH_SHORT).show()
                return@OnClickListener
            }
            val intent = UiFriendGroupListActivity.createSelectBackIntent(this@PoiInfoActivity2, info, false)
            startActivity(intent)
        }
    }

    /**
     * Writes the place as home or office through saveAsFavorite, then opens the info screen, which
     * shows the success toast.
     */
    private fun createHomeOfficeListener(): View.OnClickListener {
        return View.OnClickListener {
            val info = AddressResolver.buildPoiInfo(this@PoiInfoActivity2)
            if (info == null) {
                Toast.makeText(this@PoiInfoActivity2, R.string.toast_msg_invalid_address, Toast.LENGTH_SHORT).show()
                return@OnClickListener
            }
            saveAsFavorite(info)
            openInfoScreen()
        }
    }

    /**
     * Same null check as the group listener, but opens the trip editor in select-back mode
     * instead.
     */
    private fun createTripListener(): View.OnClickListener {
        return View.OnClickListener {
            val info = AddressResolver.buildPoiInfo(this@PoiInfoActivity2)
            if (info == null) {
                Toast.makeText(this@PoiInfoActivity2, R.string.toast_msg_invalid_address, Toast.LENGTH_SHORT).show()
                return@OnClickListener
            }
            val intent = UiTripEditModeActivity.createSelectBackIntent(this@PoiInfoActivity2, info)
            startActivity(intent)
        }
    }

    /**
     * Default routing target taken from poiData; subclasses may return another point.
     */
    protected open fun getTargetPoint(): TargetPoint? {
        return poiData.routeTargetPoint()
    }

    /**
     * A non-empty custom name from FavoritesManager wins. Otherwise the route name is used, or ""
     * when that is null. Example: customName "" falls through to the route name.
     */
    protected open fun getDisplayName(): String {
        val customName = prefs?.customName
        if (customName != null && customName.isNotEmpty()) {
            return customName
        }
        return poiData.routeName().orEmpty()
    }

    protected open fun getAddressText(): String? {
        return addressTextOf(poiData)
    }

    /**
     * Returns the ubcode only for a mix target whose mix result is non-null; every other case
     * yields an empty string, never null.
     */
    protected open fun getUbCode(): String? {
        if (hasMixResult()) {
            poiData.ndbMixResult?.let {
                return it.getUbcode()
            }
        }
        return ""
    }

    fun getKwPosition(): KwPosition? {
        return poiData.routeKwPosition()
    }

    /**
     * The home slot is written for GO_HOME and SETTING_HOME. Every other entry type, GO_COMPANY
     * included, writes the office slot with the same eight fields.
     */
    fun saveAsFavorite(info: SimplifyPoiInfo) {
        if (entryType == EntryType.ENTRY_TYPE_GO_HOME || entryType == EntryType.ENTRY_TYPE_SETTING_HOME) {
            AppSettings.setHomeLocation(
                this,
                info.type,
                info.address,
                info.name,
                info.region,
                info.citusX,
                info.citusY,
                info.roadId
            )
            return
        }
        AppSettings.setOfficeLocation(
            this,
            info.type,
            info.address,
            info.name,
            info.region,
            info.citusX,
            info.citusY,
            info.roadId
        )
    }

    /**
     * Thin wrappers over the NaviTargetSource flags, so subclasses can test the target kind
     * without reading poiData.
     */
    protected fun hasPoiData(): Boolean = poiData.isWgs84Target

    fun hasMixResult(): Boolean = poiData.isNdbMixTarget

    protected fun hasTargetName(): Boolean = poiData.isRouteType

    protected fun hasSelectedPoi(): Boolean = poiData.isNavigable

    /**
     * Used by startRouteAction when it applies the target update.
     */
    protected open val isGoHomeEntry: Boolean
        get() = (entryType == EntryType.ENTRY_TYPE_GO_HOME)

    protected open val isParkingEnabled: Boolean
        get() = false

    /**
     * Merges rather than replaces: only non-null fields from the bundle overwrite poiData. A null
     * bundle or a failed conversion leaves everything unchanged.
     */
    fun loadFromBundle(bundle: TripToPoiBundle?) {
        val target = bundle.toNaviTargetSource() ?: return
        target.wgs84Position?.let { poiData.wgs84Position = it }
        target.wgs84TargetName?.let { poiData.wgs84TargetName = it }
        target.ndbResult?.let { poiData.ndbResult = it }
        target.ndbMixResult?.let { poiData.ndbMixResult = it }
        target.roadAddress?.let { poiData.roadAddress = it }
    }

    /**
     * When getPermissionFlag is true, the request goes to the car screen and stops there.
     * Otherwise the app, engine service and engine are all required, and the method returns
     * silently if any is missing. The option is built from the engine status with two fixed flags
     * and that status's simple-mode flag.
     */
    open fun startNavigation(enableGuide: Boolean) {
        showMessage(label, R.string.ga32_action_poi_page_click_go)
        if (getPermissionFlag()) {
            startAutoMain(enableGuide, targetManager)
            return
        }

        val naviKingApp = applicationContext as? NaviKingApp ?: return
        val naviEngineService = naviKingApp.engineService ?: return
        val engine = naviEngineService.getEngine() ?: return

        val entryStatus = NaviController.createStatus(engine)
        val option = RoutingTaskOption(
            entryStatus,
            true,
            false,
            entryStatus.isSimpleMode
        )

        // The anonymous controller binds its UI callbacks to this activity: the loading dialog,
        // the error dialog, the map launch and the route result screen.
        val controller = object : RoutePlanController(application, option) {
            override fun getActivity(): Activity = this@PoiInfoActivity2
            override fun isRouteOnline(): Boolean = this@PoiInfoActivity2.isGoogleServicesReady()

            // Dismiss failures, for example when the window is already gone, are logged and
            // swallowed so routing continues.
            override fun hideLoading() {
                try {
                    if (dialog != null && dialog?.isShowing() == true) {
                        dialog?.dismiss()
                    }
                } catch (e: IllegalArgumentException) {
                    e.printStackTrace()
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }

            // A new dialog is created whenever none exists or the current one is not showing. One
            // that is already showing is left alone, so repeated calls never stack dialogs.
            override fun prepareRouting() {
                if (dialog != null) {
                    if (dialog?.isShowing() == false) {
                        createDialog()
                        dialog?.show()
                    }
                } else {
                    createDialog()
                    dialog?.show()
                }
            }

            override fun applyRoutePlan(routingPlanCode: RoutingPlanCode) {
                RoutePlanController.getRoutePlanErrorDialog(this@PoiInfoActivity2, routingPlanCode).show()
            }

            override fun launchMapActivity(intent: Intent) {
                startActivity(intent)
            }

            override fun showRouteResult(multiRoute: Boolean, refPointVia: Boolean) {
                val intent = RouteActivity.newIntent(this@PoiInfoActivity2, multiRoute, refPointVia)
                intent.putExtra("gaData", mapController)
                startActivity(intent)
            }
        }

        // The callback is set before launchRouting so that routing events reach the listener.
        controller.setCallback(listener)
        controller.launchRouting()
    }

    /**
     * Login comes first: when auto-login applies, only the login reminder is shown. Next, the
     * favorites limit blocks only when canSaveLocation reports the place as not included and the
     * limit is reached. Every other case goes straight to finishGoAction.
     */
    fun handleGoAction() {
        if (MemberNavigationHelper.shouldAutoLogin(this)) {
            showSelectionDialog()
            return
        }
        val included = canSaveLocation()
        if (!included && FavoritesManager.isFavoriteLimitReached(this)) {
            showConfirmDialog()
            return
        }
        finishGoAction()
    }

    /**
     * Maps the expand-menu index: 0 extends the destination, 1 replaces it, 2 adds a midpoint.
     * Each logs a GPS event when the engine chain is available and then routes with guidance on;
     * any other index only closes the dialog.
     */
    private fun handleExtendDialog(point: TargetPoint?, dialog: DialogInterface, window: Int) {
        when (window) {
            0 -> {
                (applicationContext as? NaviKingApp)?.engineService?.getEngine()?.gps?.logEventNow(GpsLogEvent.EXT_DEST)
                startRouteAction(true, ActionMode.DIALOG_IDX2_EXTEND_DEST, point)
            }
            1 -> {
                (applicationContext as? NaviKingApp)?.engineService?.getEngine()?.gps?.logEventNow(GpsLogEvent.REPLACE_DEST)
                startRouteAction(true, ActionMode.DIALOG_IDX2_REPLACE_DEST, point)
            }
            2 -> {
                (applicationContext as? NaviKingApp)?.engineService?.getEngine()?.gps?.logEventNow(GpsLogEvent.ADD_MID)
                startRouteAction(true, ActionMode.DIALOG_IDX2_ADD_MID, point)
            }
            else -> dialog.dismiss()
        }
    }

    /**
     * Maps the replace-menu index: 0 replaces the destination and 1 replaces the midpoint, each
     * logged first. Any other index closes the dialog.
     */
    private fun handleReplaceMidDialog(point: TargetPoint?, dialog: DialogInterface, window: Int) {
        when (window) {
            0 -> {
                (applicationContext as? NaviKingApp)?.engineService?.getEngine()?.gps?.logEventNow(GpsLogEvent.REPLACE_DEST)
                startRouteAction(true, ActionMode.DIALOG_IDX_NAVI_REPLACE, point)
            }
            1 -> {
                (applicationContext as? NaviKingApp)?.engineService?.getEngine()?.gps?.logEventNow(GpsLogEvent.REPLACE_MID)
                startRouteAction(true, ActionMode.DIALOG_IDX_NAVI_MID, point)
            }
            else -> dialog.dismiss()
        }
    }

    /**
     * Puts the request code into the login intent; showSelectionDialog passes 5.
     */
    private fun openLoginForResult(requestCode: Int) {
        val intent = UILoginMain.buildIntent(this, requestCode)
        startActivity(intent)
    }

    /**
     * Copies a non-empty incoming target name into the custom name, so getDisplayName returns it
     * from then on.
     */
    private fun restoreStoredPoi() {
        if (poiData.wgs84TargetName.isNotNullOrEmpty()) {
            prefs?.replaceCustomName(poiData.wgs84TargetName)
        }
    }

    /**
     * The progress dialog cannot be cancelled by the user. Both callbacks dismiss it and skip the
     * rest once the activity is finishing.
     */
    fun searchParkingLots(bodyIdx: Int, twd97: Twd97) {
        val progressDialog = ProgressDialog.show(this, null, getString(R.string.loading_more), true, false)
        // Map and kind data used by the nearby search around the given TWD97 point.
        val kindTable = MapRepository.getMapManager(applicationContext)
        val mgr = KindSelectionStore.getInstance()

        mgr.searchNearby(this, kindTable, twd97, true, object : KindSelectionStore.ParkingCallback {
            override fun onResult(results: HashMap<*, *>?, markerPoints: ArrayList<*>?) {
                // Dismissal is posted to the UI thread and skipped once the activity is destroyed,
                // so a late callback cannot touch a dead window.
                dismissProgress(progressDialog)
                if (isFinishing) return

                // The screen title is a fixed string, and bodyIdx is expanded into typed indices
                // by collectTypedIndices.
                val intent = UIInfoParkingLot.createIntent(
                    this@PoiInfoActivity2,
                    "停車場",
                    twd97,
                    results,
                    markerPoints,
                    PoiSearch.TypedIndexFilter.collectTypedIndices(bodyIdx)
                )
                startActivity(intent)
            }

            override fun onEmpty() {
                dismissProgress(progressDialog)
                if (isFinishing) return

                AppUtils.showLongToast(this@PoiInfoActivity2, getString(R.string.no_around_parking_info))
            }

            private fun dismissProgress(pd: ProgressDialog?) {
                runOnUiThread { if (!isDestroyed) pd?.dismiss() }
            }
        })
    }

    /**
     * Returns null when the application is not a NaviKingApp or no engine is available; otherwise
     * the address comes from the target through the engine.
     */
    protected open fun queryEngineInfo(): String? {
        val app = applicationContext as? NaviKingApp ?: return null
        val engine = app.engineService?.getEngine() ?: return null
        return poiData.routeAddress(engine)
    }

    /**
     * Reattaches a ReservationManager retained across a configuration change and rebinds it to
     * this new instance via resume. A null value or any other type is ignored.
     */
    protected fun restoreCustomInstance() {
        val instance = lastCustomNonConfigurationInstance
        if (instance == null || instance !is ReservationManager) return
        try {
            sessionHelper = instance
            instance.resume(this)
        } catch (e: ClassCastException) {
            e.printStackTrace()
        }
    }

    override fun onPostSetup() {
        prefs = FavoritesManager.getInstance(this)
    }

    /**
     * Each button is optional: a layout without one leaves the field null and the ?. skips it.
     * Parking search needs ndbResult; when it is null the onNoTargetFound hook runs instead.
     */
    override fun onReady() {
        reservationButton?.setOnClickListener {
            showResultDialog(poiData.ndbResult)
            showMessage(label, R.string.ga_event_reservation_click)
        }

        addFavoriteButton?.setOnClickListener {
            handleGoAction()
        }

        parkingLotButton?.setOnClickListener {
            val result = poiData.ndbResult
            if (result == null) {
                onNoTargetFound()
                return@setOnClickListener
            }
            searchParkingLots(result.body_idx, result.toTwd97())
        }
    }

    /**
     * After super.onCreate, the order is: bind the go button, copy the stored name, then reattach
     * any retained reservation helper.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setupGotoButton()
        restoreStoredPoi()
        restoreCustomInstance()
    }

    /**
     * Returns null when no reservation was started, so nothing is retained.
     */
    override fun onRetainCustomNonConfigurationInstance(): Any? = sessionHelper

    /**
     * A null result only runs the onNoResult hook. Otherwise a new ReservationManager replaces any
     * earlier one and starts date picking with the fixed value 4, name1 and the address text.
     */
    protected open fun showResultDialog(result: NDB_RESULT?) {
        if (result == null) {
            onNoResult()
            return
        }
        val name = result.name1
        sessionHelper = ReservationManager(this)
        sessionHelper?.pickDate(this, result, 4, name, getAddressText())
    }

    fun setListener(listener: ActionChangeListener?) {
        this.listener = listener
    }

    /**
     * Stored only for the route result intent built in showRouteResult.
     */
    protected fun setMapController(mapController: GroupGaData?) {
        this.mapController = mapController
    }

    /**
     * Writes only the WGS84 position; the name and results are left as they were.
     */
    fun setKwPosition(position: KwPosition?) {
        poiData.wgs84Position = position
    }

    /**
     * findViewById returns null for any id the subclass layout lacks, and later code allows for
     * that.
     */
    override fun initViews() {
        super.initViews()
        addFavoriteButton = findViewById(R.id.poi_bar_add_favorite)
        parkingLotButton = findViewById(R.id.poi_bar_parking_lot)
        reservationButton = findViewById(R.id.poi_bar_add_reservation)
        gotoButton = findViewById(R.id.poi_bar_goto)
    }

    /**
     * Each call replaces the stored dialog reference, and the earlier one is dropped.
     */
    fun createDialog() {
        dialog = AlertDialogUtils.showProgressDialog(this)
    }

    protected open fun onBeforeAction() { /* Optional hook. */ }

    /**
     * Runs the hook, refreshes the favorite button, which recomputes canSaveLocation, then calls
     * getSyncRevision and discards its value.
     */
    protected fun finishGoAction() {
        onBeforeAction()
        updateFavButton(addFavoriteButton)
        FavoritesManager.SyncState.getSyncRevision()
    }

    protected open fun onNoResult() { /* Optional hook. */ }

    /**
     * Each menu choice is handled by handleReplaceMidDialog with the same point.
     */
    protected open fun showGotoReplaceMenu(targetManager: RouteInfo, point: TargetPoint?) {
        DialogFactory.showItemsDialog(
            this,
            R.array.action_dialog_menu_goto_replace_mid_and_replace_target
        ) { dialog, window ->
            handleReplaceMidDialog(point, dialog, window)
        }
    }

    /**
     * GO_HOME and GO_COMPANY open UIInfoMain; all other entry types open UIMemberInfoActivity.
     * CLEAR_TOP removes the activities above that screen when it is already in the task.
     */
    fun openInfoScreen() {
        val targetClass: Class<*> = when (entryType) {
            EntryType.ENTRY_TYPE_GO_HOME,
            EntryType.ENTRY_TYPE_GO_COMPANY -> UIInfoMain::class.java

            else -> UIMemberInfoActivity::class.java
        }

        // Show success toast
        AppUtils.showShortToastRes(this, R.string.toast_set_home_or_office_completed)

        val intent = Intent(this, targetClass)
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        startActivity(intent)
    }

    /**
     * The button state comes from the orientation, the saved state and isParkingEnabled, which
     * stays false unless a subclass overrides it.
     */
    protected open fun updateFavButton(button: DrawableButton?) {
        UIInfoFavSimpleInfo.updateFavButton(button, isPortrait(), canSaveLocation(), isParkingEnabled)
    }

    /**
     * Delegates to FavoritesManager with the display name, the engine address and the position.
     * handleGoAction reads the returned boolean as "already included".
     */
    protected open fun canSaveLocation(): Boolean {
        val position = getKwPosition()
        return FavoritesManager.updateFavoriteLocation(this, getDisplayName(), queryEngineInfo(), position)
    }

    /**
     * Reads the extras that IntentFactory writes; a null bundle leaves poiData unchanged. The mix
     * result is derived from ndbResult, so a result extra alone fills both. A missing
     * DataDisplayType reads as 0 (the Bundle.getInt default) and a missing IconDisplayType as -1.
     */
    override fun parseArgs(extras: Bundle?) {
        extras ?: return
        icon = extras.getParcelable("Icon")
        poiData.displayInfoType = extras.getInt("DataDisplayType")

        val name = extras.getString("WGS84TargetName")
        iconDisplayType = extras.getInt("IconDisplayType", -1)
        val position = extras.getParcelable<KwPosition?>("WGS84KwPostion")
        val result = extras.getParcelable<NDB_RESULT?>("ndbResult")
        val resultMix = PoiSearch.toResultMix(result)
        poiData.ndbMixResult = resultMix
        poiData.wgs84Position = position
        poiData.wgs84TargetName = name
        poiData.ndbResult = result
    }

    /**
     * If the vehicle route type is unset, a confirm dialog comes first: the positive button
     * applies the update and navigates, the negative button only dismisses. applyTargetUpdate must
     * run before startNavigation so that routing sees the updated targets.
     */
    private fun startRouteAction(enableGuide: Boolean, action: ActionMode, point: TargetPoint?) {
        if (VehicleTypeManager.isRouteTypeUnset(this)) {
            AlertDialogUtils.showVehicleConfirmDialog(this,
                DialogInterface.OnClickListener { _, _ ->
                    targetManager.applyTargetUpdate(action, point, isGoHomeEntry)
                    startNavigation(enableGuide)
                },
                DialogInterface.OnClickListener { dialog, _ ->
                    dialog?.dismiss()
                }
            )
            return
        }

        targetManager.applyTargetUpdate(action, point, isGoHomeEntry)
        startNavigation(enableGuide)
    }

    /**
     * The positive button opens login with code 5; the negative button does nothing. The dialog is
     * shown with an empty tag.
     */
    private fun showSelectionDialog() {
        LoginReminderDialog(
            { _, _ ->
                openLoginForResult(5)
            },
            { _, _ -> }
        ).show(supportFragmentManager, "")
    }

    /**
     * Returns true when it blocked navigation and showed a message: the car screen is not ready,
     * or it is already in car routing. False means go ahead.
     */
    private fun checkAutoAvailable(): Boolean {
        val helper = getPermissionHelper()
        if (!helper.isNavigationReady()) {
            val message = getString(R.string.auto_not_in_foreground_dialog)
            showMessageDialog(message)
            return true
        }

        if (helper.isInCarNavigation()) {
            val message = getString(R.string.auto_in_routing_screen_dialog)
            showMessageDialog(message)
            return true
        }

        return false
    }

    /**
     * Launched in lifecycleScope so the dialog is tied to the activity's lifecycle; the title is
     * empty and both buttons do nothing.
     */
    private fun showMessageDialog(message: String) {
        lifecycleScope.launch {
            DialogFactory.showConfirmDialog(
                this@PoiInfoActivity2,
                "",
                message,
                {  },
                {  }
            )
        }
    }


    open fun navigateToTarget() {
        val target = getTargetPoint()
        navigateTo(target)
    }

    /**
     * Order of checks: a non-zero naviAction opens the simulate screen with the point; otherwise a
     * blocked car check stops here. Then, by route status, EMPTY routes at once with guidance off,
     * DEST_ONLY shows the expand menu and any other status shows the replace menu.
     */
    open fun navigateTo(point: TargetPoint?) {
        if (TargetPointUtil.isNonZero(naviAction)) {
            val intent = UISetSimulate.newIntent(this, point)
            startActivity(intent)
            return
        }

        if (hasPermissionState() && checkAutoAvailable()) {
            return
        }

        when (targetManager.getRouteStatus()) {
            RouteInfo.RouteStatus.EMPTY ->
                startRouteAction(false, ActionMode.EMPTY, point)

            RouteInfo.RouteStatus.DEST_ONLY ->
                showGotoExpandMenu(targetManager, point)

            else /* FULL */ ->
                showGotoReplaceMenu(targetManager, point)
        }
    }

    /**
     * Each menu choice goes to handleExtendDialog with the same point.
     */
    protected open fun showGotoExpandMenu(targetManager: RouteInfo, point: TargetPoint?) {
        DialogFactory.showItemsDialog(this, R.array.action_dialog_menu_goto_expand,
            DialogInterface.OnClickListener { dialog, which ->
                handleExtendDialog(point, dialog, which)
            }
        )
    }

    protected open fun onNoTargetFound() { /* Optional hook. */ }

    /**
     * Fetched from TargetPointUtil on every read and never cached.
     */
    val targetManager: RouteInfo
        get() = TargetPointUtil.getRouteState()

    /**
     * Null by default; startAutoMain passes it to showTargetManager.
     */
    protected open fun createExtras(): Bundle? = null

    fun setTargetName(name: String?) {
        poiData.wgs84TargetName = name
    }

    fun setDataDisplayType(type: Int) {
        poiData.displayInfoType = type
    }

    /**
     * Keys shared with IntentFactory. parseArgs reads the same strings as literals, so a rename
     * here must be matched there.
     */
    private object IntentExtras {
        const val ADDRESS = "Address"
        const val REGION = "Region"
        const val PHONE_NUMBER = "PhoneNumber"
        const val NDB_RESULT = "ndbResult"
        const val KW_POSTION = "WGS84KwPostion"
        const val WGS84_TARGET_NAME = "WGS84TargetName"
        const val POI_DATA_TYPE = "DataDisplayType"
        const val POI_ICON_TYPE = "IconDisplayType"
        const val CALLING_NAME = "CallingName"
        const val FAV_ITEM_NAME = "FavItemName"
    }

    /**
     * Builders for starting subclass screens. DataDisplayType is 0 for result-based intents, 1 for
     * position-based ones and 2 for position with address and phone.
     */
    object IntentFactory {
        @JvmStatic
        fun putCouponInfo(intent: Intent, poi: Poi?): Intent = intent.apply {
            putExtra("poiinfo_coupon_poi_info", poi)
        }

        @JvmStatic
        fun putDisplayTypeOne(intent: Intent): Intent = intent.apply {
            putExtra(IntentExtras.POI_DATA_TYPE, 1)
        }

        /**
         * Searches again by the result's address text and takes the first hit. It falls back to
         * the input when the search returns null or an empty list, and runs on the caller's
         * thread.
         */
        private fun resolveResult(result: NDB_RESULT?): NDB_RESULT? {
            val address = PoiSearch.getAddressText(result)
            val results = PoiSearch.searchPoi(address)
            return results?.firstOrNull() ?: result
        }

        @JvmStatic
        fun createFromResult(
            activity: Activity,
            cls: Class<*>?,
            result: NDB_RESULT?
        ): Intent {
            val resolved = resolveResult(result)
            return Intent(activity, cls).apply {
                putExtra(IntentExtras.NDB_RESULT, resolved)
                putExtra(IntentExtras.POI_DATA_TYPE, 0)
                putExtra(IntentExtras.CALLING_NAME, activity.javaClass.name)
            }
        }

        /**
         * Identical to createFromResult except that it also sets hide_parking_btn to true.
         */
        @JvmStatic
        fun createWithoutParkingButton(
            activity: Activity,
            cls: Class<*>?,
            result: NDB_RESULT?
        ): Intent {
            val resolved = resolveResult(result)
            return Intent(activity, cls).apply {
                putExtra(IntentExtras.NDB_RESULT, resolved)
                putExtra(IntentExtras.POI_DATA_TYPE, 0)
                putExtra(IntentExtras.CALLING_NAME, activity.javaClass.name)
                putExtra("hide_parking_btn", true)
            }
        }

        /**
         * Builds on createFromPosition with icon type -1, then overwrites its DataDisplayType of 1
         * with 2, since a later putExtra with the same key replaces the earlier value.
         */
        @JvmStatic
        fun createWithPhone(
            activity: Activity,
            cls: Class<*>?,
            pos: KwPosition?,
            name: String?,
            address: String?,
            tel: String?
        ): Intent {
            return createFromPosition(activity, cls, pos, name, -1).apply {
                putExtra(IntentExtras.POI_DATA_TYPE, 2)
                putExtra(IntentExtras.ADDRESS, address)
                putExtra(IntentExtras.PHONE_NUMBER, tel)
            }
        }

        @JvmStatic
        fun createFromPosition(
            context: Context,
            cls: Class<*>?,
            pos: KwPosition?,
            name: String?,
            iconType: Int = -1,
            isSharedEvent: Boolean = false
        ): Intent {
            return Intent(context, cls).apply {
                putExtra(IntentExtras.KW_POSTION, pos)
                putExtra(IntentExtras.WGS84_TARGET_NAME, name)
                putExtra(IntentExtras.POI_DATA_TYPE, 1)
                putExtra(IntentExtras.POI_ICON_TYPE, iconType)
                putExtra(IntentExtras.CALLING_NAME, context.javaClass.name)
                putExtra("is_shared_event", isSharedEvent)
            }
        }

        @JvmStatic
        fun createWithAddress(
            activity: Activity,
            cls: Class<*>?,
            result: NDB_RESULT?,
            address: String?,
            region: String?
        ): Intent {
            // The result-based intent plus address and region extras.
            return createFromResult(activity, cls, result).apply {
                putExtra(IntentExtras.ADDRESS, address)
                putExtra(IntentExtras.REGION, region)
            }
        }

        @JvmStatic
        fun createFromFavorite(
            activity: Activity,
            cls: Class<*>?,
            result: NDB_RESULT?,
            favName: String?
        ): Intent {
            // The result-based intent plus the favorite item name.
            return createFromResult(activity, cls, result).apply {
                putExtra(IntentExtras.FAV_ITEM_NAME, favName)
            }
        }

        /**
         * The query passes through CodeHelper.checkCode before the search, and the first hit,
         * possibly null, goes on to createFromResult.
         */
        @JvmStatic
        fun createFromText(
            activity: Activity,
            cls: Class<*>?,
            query: String?
        ): Intent {
            val results = PoiSearch.searchPoi(query?.let { CodeHelper.checkCode(it) })
            val result = results?.firstOrNull()
            return createFromResult(activity, cls, result)
        }

    }

    /**
     * Precedence: a mix result first, then a non-zero position, then a (0,0) position with a
     * stored search query. It returns null only when that query finds nothing; with no usable data
     * it returns an info holding only defaults.
     */
    private object AddressResolver {
        fun buildPoiInfo(activity: PoiInfoActivity2): SimplifyPoiInfo? {
            val info = SimplifyPoiInfo()
            val target = activity.poiData

            val position = target.wgs84Position
            val mixResult = target.ndbMixResult
            val targetPoint = activity.getTargetPoint()
            val addressText = activity.address

            // On the mix path the display name overrides the mix name when the target is a WGS84
            // one.
            if (mixResult != null) {
                fillFromMix(addressText, info, mixResult)
                if (activity.hasPoiData()) info.name = activity.getDisplayName()
                return info
            }
            // Counts as non-zero when either coordinate is, so lat 25.0 with lon 0.0 takes this
            // branch.
            if (position != null && (position.lat != 0.0 || position.lon != 0.0)) {
                fillFromPosition(target, targetPoint, info, position)
                return info
            }
            // After the previous branch, a non-null position can reach here only as exactly (0,0);
            // a null position skips to the final return.
            if (position != null && (position.lat == 0.0 || position.lon == 0.0) && FavoritesManager.getSearchQuery() != null) {
                val query: String = FavoritesManager.getSearchQuery()
                return if (fillFromAddress(info, targetPoint, query)) info else null
            }
            return info
        }

        /**
         * Region comes from admin_name when both name and admin_name exist. An empty kindName sets
         * type 1 and overwrites the region with mix.address. Citus x/y are converted to lat/lon,
         * and the activity's address wins, with mix.address as fallback.
         */
        private fun fillFromMix(address: String?, info: SimplifyPoiInfo, mix: NDB_RESULT_MIX) {
            if (mix.name != null && mix.admin_name != null) info.region = mix.admin_name
            info.roadId = mix.dbResult.roadid_and_se
            if (mix.kindName?.isEmpty() == true) {
                info.type = 1
                info.region = mix.address
            }
            info.name = mix.name
            info.telephone = mix.telephone
            info.ubCode = mix.getUbcode()
            info.address = address
            info.citusX = mix.dbResult.x
            info.citusY = mix.dbResult.y
            val kw = CoordinateConverter.Citus.toKwPosition(info.citusX, info.citusY)
            info.lat = kw.lat
            info.lon = kw.lon
            if (info.address == null) info.address = mix.address
        }

        /**
         * Name from the target point, address as the stored position's lat/lon text, region by
         * reverse lookup. TWD97 values are truncated by toInt, so 302123.8 becomes 302123. A
         * stored query that finds a POI replaces the address with the query text.
         */
        private fun fillFromPosition(
            target: NaviTargetSource,
            point: TargetPoint?,
            info: SimplifyPoiInfo,
            kw: KwPosition,
        ) {
            val original = target.wgs84Position
            val wgsPosition = kw.asWgs84()
            val twd97 = wgsPosition.toTwd97()
            info.name = point?.targetName
            if (original != null) info.address = original.toLatLonEFormat()
            info.region = PoiSearch.AddressFormatter.addressFromPosition(kw)
            info.lat = kw.lat
            info.lon = kw.lon
            info.citusX = twd97.x.toInt()
            info.citusY = twd97.y.toInt()
            info.type = 1
            val query = FavoritesManager.getSearchQuery()
            if (query != null && query.isNotEmpty() && PoiSearch.searchFirst(query) != null) {
                info.address = query
                info.name = point?.targetName
            }
        }

        /**
         * Returns false when the search finds nothing, which makes buildPoiInfo return null.
         * Otherwise the coordinates come from the found POI and the address is the query text.
         */
        private fun fillFromAddress(info: SimplifyPoiInfo, point: TargetPoint?, query: String): Boolean {
            val poi = PoiSearch.searchFirst(query) ?: return false
            val kw = CoordinateConverter.Citus.toKwPosition(poi.x, poi.y)
            info.name = point?.targetName
            info.address = query
            info.region = PoiSearch.getAddressAt(poi.x, poi.y)
            info.citusX = poi.x
            info.citusY = poi.y
            info.lat = kw.lat
            info.lon = kw.lon
            info.type = 1
            return true
        }
    }

}
