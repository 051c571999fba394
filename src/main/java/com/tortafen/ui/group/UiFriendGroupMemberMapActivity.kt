/*
 * Shows a friend group's member locations as markers on an engine-backed MapView embedded in a
 * Compose screen, and lets the user pick a member to inspect or navigate to. parseArgs reads the
 * member list and chosen uid, stores the chosen member's list index in viewModel.directRedId and
 * loads memberLayer; onResume redraws markers and recenters on that index. The view model's
 * isShowMemberInfo flag is shared by onMapClick, onUpdatePoiPanel, onPause, onResume and
 * parseArgs, and decides whether a selection shows or draws its marker. List index 0 is treated as
 * the user's own position when a course icon is chosen from the bearing toward the selected
 * member.
 */
package com.tortafen.ui.group

import android.location.Location
import android.os.Build
import android.os.Bundle
import androidx.activity.viewModels
import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.ComposeView
import androidx.lifecycle.viewModelScope
import app.extensions.hideActionBar
import app.friendgroup.MemberMapCallbacks
import app.friendgroup.map.FriendGroupMemberMapScreenRoute
import app.friendgroup.map.GroupMemberMapViewModel
import geo.CoordinateConverter
import app.group.model.MemberMapInfo
import group.tracking.GroupGaData
import app.navi2.NaviBridge
import app.weldelio.MarkerOverlay
import app.theme2.naviKingTheme
import com.tortafen.NaviKingApp
import com.tortafen.engine.model.KwPosition
import com.tortafen.model.TargetPoint
import com.tortafen.model.map.Wgs84
import com.tortafen.naviking.telemetrics.R
import com.tortafen.navi.PoiSearch
import com.tortafen.utility.BearingCalculator
import com.tortafen.utility.PoiListAdapter
import com.tortafen.widget.MapView
import com.tortafen.widget.setRouteLines
import kotlinx.coroutines.launch

class UiFriendGroupMemberMapActivity :
    HiltBaseFriendGroupMemberMapActivity(),
    MemberMapCallbacks {

    /**
     * viewModels() scopes this to the activity, so directRedId and isShowMemberInfo outlive
     * activity recreation while memberLayer, an activity field, is rebuilt with it.
     */
    private val viewModel: GroupMemberMapViewModel by viewModels()
    /**
     * Markers are looked up by their index in the member list, and index 0 is read as the user's
     * own location.
     */
    private val memberLayer = MarkerOverlay(MarkerOverlay.MarkerType.HEAD)

    /**
     * Null until onCreate assigns it; every later use goes through ?. so calls before that do
     * nothing.
     */
    private var mapView: MapView? = null

    /**
     * Matches chooseUid against the current UI state's members; when none matches, including an
     * empty list, the fixed coordinate in the code is used instead.
     */
    private fun findSelectedPosition(): KwPosition {
        val state = viewModel.uiState.value
        val selected = state.memberLocationList.find { member -> member.userId == state.chooseUid }
            ?: return KwPosition(25.0270143, 121.5223725)
        return KwPosition(selected.lat, selected.lon)
    }

    /**
     * Passes this activity as the MemberMapCallbacks service and a lambda that always returns the
     * same MapView instance.
     */
    @Composable
    private fun buildMapContent(view: MapView) {
        naviKingTheme {
            FriendGroupMemberMapScreenRoute(
                service = this,
                mapAsView = { view },
                chooseIconResId = R.drawable.poi_navi,
            )
        }
    }

    private fun createMapView() = MapView(this).apply {
        val engine = (applicationContext as? NaviKingApp)?.getEngineService()?.getEngine()
        // If the application is not NaviKingApp or has no engine, apply stops here and an
        // uninitialized MapView is still returned.
        if (engine == null) return@apply

        initialize(engine)
        // Map taps and POI panel visibility changes are routed back into this activity.
        configureNavigator(
            onMapClicked = ::onMapClick,
            onUpdatePoiPanelVisible = ::onUpdatePoiPanel,
        )
        resetMapState()
        setCenter(findSelectedPosition())
        shutdown()
    }

    /**
     * Any panel change removes the current marker and sets isShowMemberInfo, so the next icon tap
     * in onMapClick takes the showMarkerAt branch.
     */
    private fun onUpdatePoiPanel(visible: Boolean) {
        viewModel.setMemberInfoHidden(visible)
        memberLayer.removeCurrentMarker()
        viewModel.isShowMemberInfo = true
    }

    private fun moveMapTo(lat: Double, lon: Double) {
        mapView?.apply {
            setCenter(KwPosition(lat, lon))
            shutdown()
        }
    }

    /**
     * The icon index and the address at the tapped point are read synchronously, with a missing
     * address becoming an empty string; marker updates then run in the view model scope.
     */
    fun onMapClick(x: Int, y: Int) {
        val clickItem: Int = app.navi2.NaviBridge.MarkControl.getAppIconResultOnPick(x, y)
        val point = app.navi2.NaviBridge.MapPick.pickOnMap(x, y)
        val pickMarkerName = PoiSearch.getAddressAt(point.map_x, point.map_y) ?: ""

        viewModel.viewModelScope.launch {
            // Markers are updated and the map recentered only when the pick result is not -1.
            if (clickItem != -1) {
                // The first tap after the flag is set shows the marker and clears the flag; later
                // taps draw the marker instead, except for index 999, which leaves directRedId
                // unchanged.
                if (viewModel.isShowMemberInfo) {
                    memberLayer.showMarkerAt(this@UiFriendGroupMemberMapActivity, clickItem)
                    viewModel.isShowMemberInfo = false
                    viewModel.directRedId = clickItem
                } else if (clickItem != 999) {
                    viewModel.directRedId = clickItem
                    memberLayer.drawMarkerAt(this@UiFriendGroupMemberMapActivity, clickItem)
                }
                val mark = memberLayer[clickItem]
                moveMapTo(mark.lat, mark.lon)
            }

            // 自己的位置
            val me = memberLayer[0]
            // The bearing from marker 0 to the tapped marker is truncated before picking an icon,
            // so a bearing of 89.7 reaches getCourseIcon as 89.
            val startPoi = KwPosition(me.lat, me.lon)
            // 點選的地點位置
            val selectedMark = memberLayer[clickItem]
            val endPoi = KwPosition(selectedMark.lat, selectedMark.lon)

            val icon = PoiListAdapter.getCourseIcon(
                BearingCalculator.calculateBearing(
                    startPoi.lat,
                    startPoi.lon,
                    endPoi.lat,
                    endPoi.lon,
                ).toInt(),
            )
            viewModel.updateChooseMember(clickItem, pickMarkerName, icon)
        }
    }

    override fun onMemberSelected(memberName: String, location: Location) {
        // toPoint takes longitude first, unlike KwPosition.
        val destPoi = NaviBridge.Coordinates.toPoint(location.longitude, location.latitude)
        setMapController(GroupGaData("group_gotomember_member_map"))
        val destination = TargetPoint(
            destPoi.x,
            destPoi.y,
            0,
            memberName,
            0,
        )
        navigateTo(destination)
    }

    override fun onRouteUpdated(routeLines: List<Any>) {
        mapView?.setRouteLines(routeLines)
    }

    override fun getLayoutResId(): Int = R.layout.bottom_sheet_view_trip

    override fun getPageName(): String = getString(R.string.ga_group_member_map)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        hideActionBar()

        mapView = createMapView()
        // createMapView always returns a view, so this early return is not taken in practice.
        val view = mapView ?: return

        val composeView = findViewById<ComposeView>(R.id.my_composable)
        composeView.setContent {
            buildMapContent(view)
        }
    }

    /**
     * Clearing all markers and setting isShowMemberInfo means onResume redraws from scratch and
     * shows the selected marker again.
     */
    override fun onPause() {
        super.onPause()
        mapView?.startGuidance()
        memberLayer.clearMarkers()
        viewModel.isShowMemberInfo = true
    }

    override fun onResume() {
        super.onResume()
        mapView?.stopGuidance()
        viewModel.viewModelScope.launch {
            memberLayer.renderAll(this@UiFriendGroupMemberMapActivity)
            // Recenters on whatever index parseArgs or the last tap stored in directRedId.
            val selectedIndex = viewModel.directRedId
            // 直接鎖定到 red marker 的位置
            val mark = memberLayer[selectedIndex]
            moveMapTo(mark.lat, mark.lon)
            // 顯示成員資訊Panel
            if (viewModel.isShowMemberInfo) {
                memberLayer.showMarker(this@UiFriendGroupMemberMapActivity, mark)
            }
        }
    }

    override fun onReady() {
        // no-op
    }

    override fun parseArgs(args: Bundle?) {
        args?.let { bundle ->
            val data: MemberMapInfo? = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                bundle.getParcelable("member_map_data", MemberMapInfo::class.java)
            } else {
                @Suppress("DEPRECATION")
                bundle.getParcelable("member_map_data") as? MemberMapInfo
            }
            data?.let {
                val memberLocationList = it.memberLocationList
                val choose = memberLocationList.find { member -> member.userId == it.chooseUid }

                if (choose != null) {
                    // WGS84 coordinates are converted to TWD97 and truncated to Int for the
                    // address lookup; the result is written into the chosen member object, the
                    // same element passed on in memberList.
                    val addressText = CoordinateConverter.toTwd97(
                        Wgs84(
                            lat = choose.lat,
                            lon = choose.lon,
                        ),
                    ).let { point -> PoiSearch.getAddressAt(point.x.toInt(), point.y.toInt()) }
                        ?: ""
                    choose.addressText = addressText

                    // choose came from find on this list, so indexOf returns its own position.
                    viewModel.directRedId = memberLocationList.indexOf(choose)
                    // 自己
                    val me = memberLocationList[0]
                    val startPoi = KwPosition(me.lat, me.lon)
                    // 目的地
                    val endPoi = KwPosition(choose.lat, choose.lon)
                    val icon = PoiListAdapter.getCourseIcon(
                        BearingCalculator.calculateBearing(
                            startPoi.lat,
                            startPoi.lon,
                            endPoi.lat,
                            endPoi.lon,
                        ).toInt(),
                    )
                    viewModel.showChooseMember(
                        chooseMember = choose,
                        memberList = memberLocationList.toMutableList(),
                        directRedId = icon,
                    )
                }

                // Runs even when no member matches chooseUid, in which case directRedId keeps
                // whatever value it already had.
                viewModel.viewModelScope.launch {
                    memberLayer.setMarkers(memberLocationList)
                    // 顯示到目標成員
                    memberLayer.showMarkerAt(
                        context = this@UiFriendGroupMemberMapActivity,
                        markerKey = viewModel.directRedId,
                    )
                    viewModel.isShowMemberInfo = false
                }
            }
        }
    }

    companion object
}
