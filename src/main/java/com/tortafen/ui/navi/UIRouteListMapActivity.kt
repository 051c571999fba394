/*
 * Shows a map screen for one route-list entry. A top panel holds a turn guide, a set of
 * traffic-camera streams the user can page through, or a city event, and a bottom bar can start a
 * detour. parseArgs fills the shared fields (position, road id, camera list, event) from the
 * bundle that createIntent builds; setupContent and updateContentGroup then pick one panel, with
 * cameras taking precedence over the event. Camera paging, event display and the map callbacks all
 * write posX, posY and roadId, which onMapResumed, updateMapSize and buildAvoidanceType read back.
 * A detour adds an avoidance and hands planning to RouteStartCallback, which runs the progress
 * dialog and decides what happens when planning ends.
 */
package com.tortafen.ui.navi

import android.app.Application
import android.app.AlertDialog
import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.res.Configuration
import android.graphics.Bitmap
import android.graphics.Point
import android.os.Bundle
import android.view.Gravity
import android.view.Menu
import android.view.MenuItem
import android.view.SurfaceHolder
import android.view.View
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.widget.Button
import android.widget.FrameLayout.LayoutParams
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope

import app.address.CameraRequest
import app.auth.WebApi
import app.tmc.RouteState
import app.extensions.hasPermissionState
import app.extensions.isGoogleServicesReady
import app.extensions.toPoiInfoFromEngine
import app.navi2.NaviBridge

import com.tortafen.NaviKingApp
import com.tortafen.car.navigation.ui.AutoMainActivity
import com.tortafen.engine.navi.RoutingPlanCode
import com.tortafen.model.PlaceInfo2
import com.tortafen.model.RouteItem
import com.tortafen.model.gps.GpsLogEvent
import com.tortafen.model.map.Twd97
import com.tortafen.model.navi.AvoidanceType
import com.tortafen.model.tmc.CameraInfo
import com.tortafen.model.tmc.CityEventInfo
import com.tortafen.naviking.telemetrics.R
import com.tortafen.navi.MapActions
import com.tortafen.navi.NaviController
import com.tortafen.navi.NaviGuidance
import com.tortafen.navi.RoutePlanController
import com.tortafen.navi.RoutingTaskOption
import com.tortafen.ui.ActionBarMenus
import com.tortafen.ui.info.BaseMapFragment
import com.tortafen.utility.AlertDialogUtils
import com.tortafen.utility.AppUtils
import com.tortafen.utility.MjpegDecoderThread
import com.tortafen.utility.widget.CctvImageView

import kotlinx.coroutines.launch

class UIRouteListMapActivity : BaseMapFragment() {

    private var guideTurnImageId = 0
    private var roadName: String? = null
    private var roadDistance: String? = null
    /**
     * Map position as integer Twd97 coordinates; it is replaced by whichever camera or event is
     * currently shown and read whenever the map is re-centred or zoomed.
     */
    private var posX = 0
    private var posY = 0
    /**
     * Zero means no road is known, which makes buildAvoidanceType fall back to an area avoidance;
     * showCctv, showCityEvent and setupContent overwrite it with the road of the shown item.
     */
    private var roadId = 0
    private var cityEvent: CityEventInfo? = null
    private var cctvList: ArrayList<CameraInfo>? = null
    private var showRoute = false
    private var infoHidden = false
    /**
     * Set to 121 or 122 by setupContent, the same codes updateViewState uses, and not read back
     * here.
     */
    private var loadState = 0
    /**
     * The panel that updateViewState chose; toggleInfo hides and shows it, and updateMapOffset
     * checks its visibility.
     */
    private var currentGroup: LinearLayout? = null
    private var groupTop: LinearLayout? = null
    private var groupCctvTop: LinearLayout? = null
    private var groupAccidentTop: LinearLayout? = null
    private var groupDetourBottom: LinearLayout? = null
    private var cctvImage: CctvImageView? = null
    private var btnAvoid: Button? = null
    private var cctvTitle: TextView? = null
    private var cctvRoadSpeed: TextView? = null
    private var cctvCameraName: TextView? = null
    private var cctvCount: TextView? = null
    private var btnCctvNext: Button? = null
    private var btnCctvBack: Button? = null
    private var btnFullScreen: Button? = null
    private var eventTitle: TextView? = null
    private var eventRoadName: TextView? = null
    private var eventMsg: TextView? = null
    private var eventIcon: ImageView? = null
    private var firstRoadName: TextView? = null
    private var firstDistance: TextView? = null
    private var firstGuideTurn: ImageView? = null
    /**
     * Position in cctvList of the camera on screen; onResume reloads this camera after a pause.
     */
    private var cctvIndex = 0
    /**
     * Camera id of the stream that should be on screen; loadCctvImage compares against it to drop
     * late results, and it is the extra passed to the full-screen viewer.
     */
    private var cctvImagePath: String? = null
    /**
     * Set in onPause so that onResume restarts the stream only after a real pause, not on the
     * first resume right after setupContent has already started it.
     */
    private var cctvPaused = false

    override fun getLayoutResId(): Int = R.layout.activity_route_detail

    override fun getPageName(): String = getString(R.string.ga_page_view_route_list_map)

    override fun getPoiInfo(): PlaceInfo2 =
        poiData.ndbMixResult.toPoiInfoFromEngine((applicationContext as? NaviKingApp)?.engineService?.engine)

    /**
     * Read by updateContentGroup; when both a camera list and an event are present, the camera
     * check runs first and wins.
     */
    private val isStateEvent: Boolean
        private get() = cityEvent != null

    private val isStateCCTV: Boolean
        private get() = cctvList != null

    /**
     * Wires the buttons and the layout listeners once the base class reports the screen ready.
     */
    override fun onReady() {
        super.onReady()
        btnAvoid?.setOnClickListener { startDetour(buildAvoidanceType()) }
        // Paging wraps around: with 3 cameras, Next from index 2 goes to 0 and Back from index 0
        // goes to 2; with one camera or none the buttons do nothing. Each step reloads the stream
        // through showCctv and the labels and map through showCctvAt.
        btnCctvNext?.setOnClickListener {
            if (cctvList != null && cctvList!!.size > 1) {
                if (cctvIndex == cctvList!!.size - 1) {
                    cctvIndex = 0
                    showCctv(0)
                    showCctvAt(cctvIndex)
                } else if (cctvIndex < cctvList!!.size - 1) {
                    cctvIndex++
                    showCctv(cctvIndex)
                    showCctvAt(cctvIndex)
                }
            }
        }
        btnCctvBack?.setOnClickListener {
            if (cctvList != null && cctvList!!.size > 1) {
                if (cctvIndex > 0) {
                    cctvIndex--
                    showCctv(cctvIndex)
                    showCctvAt(cctvIndex)
                } else if (cctvIndex == 0) {
                    cctvIndex = cctvList!!.size - 1
                    showCctv(cctvIndex)
                    showCctvAt(cctvIndex)
                }
            }
        }
        // A tap on the picture shows that camera's stream full screen.
        cctvImage?.setOnClickListener { startActivity(Intent(this, UIFullScreenCCTVActivity::class.java).putExtra("cctv_camera_id", cctvImagePath)) }
        // These listeners run on every layout pass, so rotation resizes the panels without extra
        // calls; the change check in setLayoutParamsIfChanged stops the loop.
        groupAccidentTop?.viewTreeObserver?.addOnGlobalLayoutListener { updateLayoutSize(groupAccidentTop) }
        groupCctvTop?.viewTreeObserver?.addOnGlobalLayoutListener { updateLayoutSize(groupCctvTop) }
        // The guide panel takes half the display width in landscape and the full width in
        // portrait, always with its content height.
        groupTop?.viewTreeObserver?.addOnGlobalLayoutListener {
            val displaySize = AppUtils.getDisplaySize(this)
            val params = if (isLandscape()) {
                LayoutParams(displaySize.x / 2, WRAP_CONTENT)
            } else {
                LayoutParams(MATCH_PARENT, WRAP_CONTENT)
            }
            groupTop?.setLayoutParamsIfChanged(params)
        }
        // In landscape the detour bar sits in the bottom-right half, and in portrait it spans the
        // bottom edge.
        groupDetourBottom?.viewTreeObserver?.addOnGlobalLayoutListener {
            val displaySize = AppUtils.getDisplaySize(this)
            if (isLandscape()) {
                val params = LayoutParams(displaySize.x / 2, WRAP_CONTENT)
                params.gravity = Gravity.BOTTOM or Gravity.RIGHT
                groupDetourBottom?.setLayoutParamsIfChanged(params)
            } else {
                val params = LayoutParams(MATCH_PARENT, WRAP_CONTENT)
                params.gravity = Gravity.BOTTOM
                groupDetourBottom?.setLayoutParamsIfChanged(params)
            }
        }
    }

    /**
     * Flips the panel's visibility and the menu title to match, then recomputes the map offset,
     * because updateMapOffset only offsets for a visible panel.
     */
    private fun toggleInfo(item: MenuItem) {
        infoHidden = !infoHidden
        if (infoHidden) {
            item.setTitle(R.string.menu_show_info)
            currentGroup?.visibility = View.GONE
        } else {
            item.setTitle(R.string.menu_hide_info)
            currentGroup?.visibility = View.VISIBLE
        }
        updateMapOffset()
    }

    /**
     * The navigating flag is captured before planning starts and reaches RouteStartCallback as
     * routeOnline. If the engine is not available, the method returns without logging or adding an
     * avoidance.
     */
    private fun startDetour(type: AvoidanceType) {
        val wasNavigating = NaviController.isNavigating()
        val engine = (applicationContext as? NaviKingApp)?.engineService?.engine ?: return
        engine.gps.logEventNow(GpsLogEvent.ROAD_DETOUR)
        targetManager.addAvoidance(type)
        val status = NaviController.createStatus(engine)
        val option = RoutingTaskOption(naviStatus = status)
        RouteStartCallback(option, this, wasNavigating, application).launchRouting()
    }

    /**
     * Example: roadId 0 with posX 250000 and posY 2700000 gives Area(Twd97(250000.0, 2700000.0),
     * 5); any non-zero roadId gives RoadId instead.
     */
    private fun buildAvoidanceType(): AvoidanceType {
        return if (roadId != 0) AvoidanceType.RoadId(roadId) else AvoidanceType.Area(
            Twd97(posX.toDouble(), posY.toDouble()),
            5
        )
    }

    /**
     * Camera and event panels take half the display on the long axis: full height at half width in
     * landscape, full width at half height in portrait.
     */
    private fun createLayoutParams(displaySize: Point): LayoutParams {
        return if (isLandscape()) {
            LayoutParams(displaySize.x / 2, MATCH_PARENT)
        } else {
            LayoutParams(MATCH_PARENT, displaySize.y / 2)
        }
    }

    /**
     * New layout params ask for another layout pass, which runs these global layout listeners
     * again: they are set only when the size or gravity changes, so the passes settle.
     */
    private fun android.view.View.setLayoutParamsIfChanged(params: LayoutParams) {
        val old = layoutParams as? LayoutParams
        if (old == null || old.width != params.width || old.height != params.height || old.gravity != params.gravity) layoutParams = params
    }

    private fun updateLayoutSize(layout: LinearLayout?) {
        val displaySize = AppUtils.getDisplaySize(this)
        layout?.setLayoutParamsIfChanged(createLayoutParams(displaySize))
    }

    /**
     * The previous load is cancelled and the loading drawable shown first, so a stale frame never
     * stays up while the next camera loads. An index outside the list leaves only the loading
     * image. roadId and cctvImagePath switch to the new camera before the background fetch starts.
     */
    private fun showCctv(index: Int) {
        cctvImage?.cancelLoad()
        cctvImage?.setBackgroundResource(R.drawable.cctv_loading)
        if (cctvList == null) {
            return
        }
        val model = cctvList!!.getOrNull(index)
        if (model != null) {
            val req = CameraRequest(model.cameraId.toString())
            roadId = model.roadId
            cctvImagePath = req.cameraId
            loadCctvImage(this, req)
        }
    }

    // 120: first guide, 121: CCTV, 122: city event
    fun updateViewState(state: Int) {
        // A state other than the three codes hides all three panels and leaves currentGroup
        // unchanged; the detour bar is shown in every case.
        var topVisibility = View.GONE
        var cctvVisibility = View.GONE
        var accidentVisibility = View.GONE
        when (state) {
            120 -> {
                currentGroup = groupTop
                topVisibility = View.VISIBLE
            }

            121 -> {
                currentGroup = groupCctvTop
                cctvVisibility = View.VISIBLE
            }

            122 -> {
                currentGroup = groupAccidentTop
                accidentVisibility = View.VISIBLE
            }
        }
        groupTop?.visibility = topVisibility
        groupCctvTop?.visibility = cctvVisibility
        groupAccidentTop?.visibility = accidentVisibility
        groupDetourBottom?.visibility = View.VISIBLE
    }

    /**
     * When hasPermissionState() is true the map centre is left alone. With no camera or event
     * content, or with the panel hidden, the centre is reset to (0, 0). Otherwise it moves by half
     * the screen in landscape (.5, 0) or in portrait (0, -.5), halves like the panel sizes from
     * createLayoutParams.
     */
    private fun updateMapOffset() {
        if (this.hasPermissionState()) {
            return
        }
        var validContent = cctvList != null || cityEvent != null
        if (currentGroup != null) validContent =
            validContent and (currentGroup!!.visibility == View.VISIBLE)
        if (!validContent) {
            NaviBridge.MapPick.setMapCenter(0f, 0f)
        } else if (isLandscape()) {
            NaviBridge.MapPick.setMapCenter(.5f, 0f)
        } else {
            NaviBridge.MapPick.setMapCenter(0f, -.5f)
        }
    }

    /**
     * The surface size drives both the route zoom and the offset, so both are redone after each
     * size change.
     */
    override fun surfaceChanged(holder: SurfaceHolder, format: Int, width: Int, height: Int) {
        super.surfaceChanged(holder, format, width, height)
        updateMapSize(width, height)
        updateMapOffset()
    }

    /**
     * The zoom centres on the current posX and posY, so it follows whichever camera or event set
     * them last.
     */
    private fun updateMapSize(width: Int, height: Int) {
        val center = Twd97(posX.toDouble(), posY.toDouble())
        NaviBridge.setScreenSize(width, height)
        NaviBridge.setRouteZoom(center)
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        updateMapOffset()
    }

    /**
     * The web call runs on a plain background thread. A null response or a missing dcUrl leaves
     * the loading drawable in place. On the UI thread the result is dropped if the user has
     * already paged to another camera (the ids differ) or the screen is no longer resumed, so a
     * slow reply cannot replace the current stream.
     */
    private fun loadCctvImage(context: Context, request: CameraRequest) {
        Thread {
            val result = WebApi.getCameraPlus(context, request)
            if (result == null) return@Thread
            val imgPath = result.dcUrl ?: return@Thread
            runOnUiThread {
                if (request.cameraId != cctvImagePath || !lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED)) return@runOnUiThread
                showCctvImage(imgPath)
            }
        }.start()
    }

    /**
     * A null or empty path shows the loading drawable and starts no stream.
     */
    private fun showCctvImage(imgPath: String?) {
        if (imgPath == null || imgPath.isEmpty()) {
            cctvImage?.setImageResource(R.drawable.cctv_loading)
            return
        }
        cctvImage?.loadImage(
            application, imgPath, R.drawable.cctv_loading,
            object : MjpegDecoderThread.FrameCallback {
                override fun onUrl(url: String) {}
                // Frames arrive from the decoder thread and are posted to the main thread through
                // lifecycleScope before touching the view. An OutOfMemoryError while setting a
                // frame is caught, so one oversized frame does not crash the screen.
                override fun onFrame(frame: Bitmap) {
                    lifecycleScope.launch {
                        try {
                            cctvImage?.setImageBitmap(frame)
                        } catch (e: OutOfMemoryError) {
                            e.printStackTrace()
                        }
                    }
                }

                override fun onError(imgError: Boolean) {
                    lifecycleScope.launch {
                    }
                }
            })
    }

    /**
     * Fills the event panel, moves the map to the event and then takes the event's road id for
     * detours.
     */
    private fun showCityEvent() {
        if (cityEvent == null) {
            return
        }
        val event = cityEvent ?: return
        eventTitle?.text = event.eventType
        eventRoadName?.text = event.roadName
        eventMsg?.text = event.content
        eventIcon?.setBackgroundResource(RouteState.getSegmentCount(this, event.eventType))
        updateMapPosition(event.px, event.py)
        roadId = event.roadId
    }

    /**
     * lon and lat are integer degrees times one million: 121500000 becomes 121.5. If either is
     * zero, the first camera's road point is used instead, and if there is no camera posX and posY
     * keep their previous values.
     */
    private fun updateMapPosition(lon: Long, lat: Long) {
        if (lon == 0L || lat == 0L) {
            if (cctvList != null) {
                val model = cctvList!!.getOrNull(0)
                if (model != null) {
                    val point = NaviGuidance.getPoint(model.roadId)
                    posX = point.x
                    posY = point.y
                }
            }
        } else {
            val point = NaviBridge.Coordinates.toPoint(lon / 1e6, lat / 1e6)
            posX = point.x
            posY = point.y
        }
    }

    /**
     * setupContent and updateContentGroup read the fields that parseArgs fills and the views that
     * initViews looks up, so both of those must already have run.
     */
    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        setMenuOptions(ActionBarMenus.ACTION_HOTEL_INFO_HIDE)
        setupContent()
        updateContentGroup()
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        // The show/hide info item is added only when there is a camera or event panel to hide; the
        // guide-only screen gets the menu built with 0.
        if (cctvList == null && cityEvent == null) {
            ActionBarMenus.addActionItems(menu, 0)
        } else {
            ActionBarMenus.addActionItems(menu, ActionBarMenus.ACTION_HOTEL_INFO_HIDE)
        }
        return true
    }

    public override fun onDestroy() {
        super.onDestroy()
        cctvImage?.cancelLoad()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        super.onOptionsItemSelected(item)
        // menu item that shows or hides the info panel
        if (item.itemId == ActionBarMenus.ACTION_HOTEL_INFO_HIDE) {
            toggleInfo(item)
        }
        return true
    }

    /**
     * Stops the stream while in the background; onResume restarts it from cctvIndex.
     */
    public override fun onPause() {
        super.onPause()
        cctvPaused = true
        cctvImage?.cancelLoad()
    }

    public override fun onResume() {
        super.onResume()
        if (cctvPaused && cctvList != null) showCctv(cctvIndex)
        cctvPaused = false
    }

    /**
     * When hasPermissionState() is true nothing is drawn. Otherwise a marker labelled with
     * roadName and roadId goes at posX/posY and the map moves there; showCctvAt calls this
     * directly after changing the position.
     */
    override fun onMapResumed() {
        if (this.hasPermissionState()) {
            return
        }
        val center = Twd97(posX.toDouble(), posY.toDouble())
        MapActions.showPoint(center, roadName, "", roadId)
        MapActions.moveToPoint(center)
    }

    override fun initViews() {
        super.initViews()
        firstGuideTurn = findViewById(R.id.imageFirstGuideTurn)
        firstRoadName = findViewById(R.id.textFirstRoadName)
        firstDistance = findViewById(R.id.textFirstDistance)
        groupTop = findViewById(R.id.groupTop)
        groupCctvTop = findViewById(R.id.groupCCTVTop)
        groupAccidentTop = findViewById(R.id.groupAccidentTop)
        groupDetourBottom = findViewById(R.id.groupDetourBottom)
        cctvImage = findViewById(R.id.navi_cctv_image)
        btnAvoid = findViewById(R.id.btnAvoid)
        cctvTitle = findViewById(R.id.cctvTitle)
        cctvRoadSpeed = findViewById(R.id.cctvRoadSpeed)
        cctvCameraName = findViewById(R.id.cctvCameraName)
        cctvCount = findViewById(R.id.tv_cctv_count)
        btnCctvNext = findViewById(R.id.btn_cctv_next)
        btnCctvBack = findViewById(R.id.btn_cctv_back)
        btnFullScreen = findViewById(R.id.btn_full_screen)
        eventTitle = findViewById(R.id.event_title)
        eventRoadName = findViewById(R.id.event_road_name)
        eventMsg = findViewById(R.id.event_msg)
        eventIcon = findViewById(R.id.event_icon)
    }

    override fun onMapTouchDown() {}

    /**
     * Updates the camera labels and the map for one camera without touching the stream, which is
     * showCctv's job. Speed comes from the camera status, falls back to the road's value from
     * NaviGuidance, and is left blank if both are below 1: status 0 with a fallback of 60 gives
     * "60 km/h". The counter is 1-based, so index 1 of 5 reads "2 / 5". The position uses the
     * camera's lon/lat when both are non-zero, and otherwise its road point.
     */
    private fun showCctvAt(index: Int) {
        if (this.cctvList == null) {
            return
        }
        val model = cctvList!!.getOrNull(index) ?: return
        val camera = model.cameraName
        val roadId = model.roadId
        var speed = model.status
        if (speed < 1) {
            speed = NaviGuidance.getSegmentLength(roadId)
        }
        cctvRoadSpeed?.text = if (speed < 1) "" else speed.toString() + " km/h"
        val count = (index + 1).toString() + " / " + (if (cctvList == null) "" else cctvList!!.size)
        cctvCameraName?.text = camera
        cctvCount?.text = count
        val point = if (model.lon != 0L && model.lat != 0L) {
            NaviBridge.Coordinates.toPoint(model.lon / 1e6, model.lat / 1e6)
        } else {
            NaviGuidance.getPoint(model.roadId)
        }
        posX = point.x
        posY = point.y
        onMapResumed()
        updateMapOffset()
    }

    /**
     * Without a bundle every field keeps its default, so the screen falls back to the turn guide.
     * The keys match those written by createIntent.
     */
    override fun parseArgs(bundle: Bundle?) {
        if (bundle == null) return
        roadName = bundle.getString("roadName", "")
        roadDistance = bundle.getString("roadDistance", "")
        guideTurnImageId = bundle.getInt("GuideTurnImgID", R.drawable.arrow_01_05)
        posX = bundle.getInt("posx", 0)
        posY = bundle.getInt("posy", 0)
        roadId = bundle.getInt("roadid", 0)
        cctvList = bundle.getParcelableArrayList<CameraInfo>("com.tortafen.naviking.telemetrics.cctv_list")
        showRoute = bundle.getBoolean("showRoute", false)
        cityEvent = bundle.getParcelable<CityEventInfo>("com.tortafen.naviking.telemetrics.city_event")
    }

    /**
     * Cameras take precedence over an event, and an event over the turn guide. A camera list that
     * is present but empty returns early, so loadState and the avoid button's visibility are not
     * set; updateContentGroup still selects the camera panel because it only checks for a non-null
     * list.
     */
    private fun setupContent() {
        val hasCctv = cctvList != null
        val hasEvent = cityEvent != null
        when {
            hasCctv -> {
                val model = cctvList!!.firstOrNull() ?: return
                loadState = 121
                val req = CameraRequest(model.cameraId.toString())
                cctvIndex = 0
                cctvImagePath = req.cameraId
                roadId = model.roadId
                showCctvAt(cctvIndex)
                loadCctvImage(this, req)
            }

            hasEvent -> {
                loadState = 122
                showCityEvent()
            }

            else -> showFirstGuide()
        }
        btnAvoid?.visibility = if (showRoute) View.VISIBLE else View.GONE
    }

    private fun updateContentGroup() {
        when {
            isStateCCTV -> updateViewState(121)
            isStateEvent -> updateViewState(122)
            else -> updateViewState(120)
        }
    }

    /**
     * The turn-guide panel shows the values passed at launch; its map position stays at posX/posY
     * from the bundle.
     */
    private fun showFirstGuide() {
        firstRoadName?.text = roadName
        firstDistance?.text = roadDistance
        firstGuideTurn?.setBackgroundResource(guideTurnImageId)
    }

    /**
     * Connects the shared route planner to this screen: it supplies the host activity, shows and
     * hides the progress dialog, and decides where to go on an error or on success.
     */
    class RouteStartCallback(
        option: RoutingTaskOption,
        private val hostActivity: UIRouteListMapActivity,
        private val routeOnline: Boolean,
        application: Application
    ) : RoutePlanController(application, option) {
        /**
         * Created in prepareRouting and dismissed in hideLoading.
         */
        private var routeDialog: AlertDialog? = null

        override fun getActivity(): Activity? {
            return hostActivity
        }

        override fun isRouteOnline(): Boolean {
            return hostActivity.isGoogleServicesReady()
        }

        /**
         * Dismisses only a dialog that is still showing. Exceptions are caught because dismissing
         * after the activity's window is gone can throw IllegalArgumentException.
         */
        override fun hideLoading() {
            try {
                if (routeDialog == null) {
                    return
                }
                if (!routeDialog!!.isShowing) {
                    return
                }
                routeDialog!!.dismiss()
            } catch (e: IllegalArgumentException) {
                e.printStackTrace()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        override fun prepareRouting() {
            routeDialog = AlertDialogUtils.showProgressDialog(hostActivity)
        }

        /**
         * Shows the planner's error dialog. Its button returns to AutoMainActivity or
         * MapViewActivity, depending on hasPermissionState(). CLEAR_TOP with SINGLE_TOP reuses an
         * existing instance in the back stack and closes the screens above it, this one included.
         */
        override fun applyRoutePlan(routingPlanCode: RoutingPlanCode) {
            RoutePlanController.getRoutePlanErrorDialog(
                hostActivity, routingPlanCode,
                DialogInterface.OnClickListener { di, _ ->
                    di.dismiss()
                    val cls =
                        if (hostActivity.hasPermissionState()) AutoMainActivity::class.java else MapViewActivity::class.java
                    val intent = Intent(
                        hostActivity,
                        cls
                    )
                    intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
                    intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
                    hostActivity.startActivity(intent)
                })
                .show()
        }

        /**
         * The planner's intent is not started; instead this screen finishes with RESULT_OK, after
         * adjusting the guide mode.
         */
        override fun launchMapActivity(intent: Intent) {
            applyGuideMode()
            hostActivity.setResult(Activity.RESULT_OK)
            hostActivity.finish()
        }

        override fun showRouteResult(isOnlineRoute: Boolean, isMultiRoute: Boolean) {
            hostActivity.startActivity(RouteActivity.newIntent(hostActivity, isOnlineRoute, isMultiRoute))
        }

        /**
         * routeOnline holds the navigating flag that startDetour captured. Only when it was false
         * is setGuideMode(2) applied, and a missing engine skips this step.
         */
        private fun applyGuideMode() {
            val engine = (hostActivity.application as? NaviKingApp)?.engineService?.engine
            if (engine == null) return
            if (!routeOnline) {
                engine.systemEngine.setGuideMode(2)
            }
        }
    }

    companion object {
        /**
         * Builds the launch intent that parseArgs reads. Traffic extras are written only when the
         * item reports TMC info, and each one only when it is non-null.
         */
        fun createIntent(
            context: Context,
            item: RouteItem,
            showRoute: Boolean,
            distance: String?
        ): Intent {
            val intent = Intent(context, UIRouteListMapActivity::class.java)
            if (item.hasTmcInfo()) {
                val tmcJamInfo = item.tmcJamInfo
                if (tmcJamInfo != null) {
                    intent.putExtra("accident_item", tmcJamInfo)
                }
                val cameraSegment = item.segmentList
                if (cameraSegment != null) {
                    // putParcelableArrayListExtra needs an ArrayList of Parcelable, so only
                    // segments that implement Parcelable are copied.
                    intent.putParcelableArrayListExtra("com.tortafen.naviking.telemetrics.cctv_list", ArrayList(cameraSegment.filterIsInstance<android.os.Parcelable>()))
                }
                val cityEventInfo = item.tmcEventInfo
                if (cityEventInfo != null) {
                    intent.putExtra("city_cms", cityEventInfo)
                }
                val infoByRoadNames = item.tmcRoadInfo
                if (infoByRoadNames != null) {
                    intent.putExtra("com.tortafen.naviking.telemetrics.city_event", infoByRoadNames)
                }
            }
            // The position, road and guide extras are written for every item, with or without
            // traffic info, so the turn-guide panel always has data.
            intent.putExtra("posx", item.xpos)
            intent.putExtra("posy", item.ypos)
            intent.putExtra("roadName", item.nextRoadName)
            intent.putExtra("roadDistance", distance)
            intent.putExtra("GuideTurnImgID", item.imageId)
            intent.putExtra("roadid", item.roadId)
            intent.putExtra("showRoute", showRoute)
            return intent
        }
    }
}
