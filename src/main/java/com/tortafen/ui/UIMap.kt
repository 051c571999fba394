/*
 * Shows one map target, which is an engine search result, a WGS84 position, or a point tapped on
 * the map, and fills an info panel with its name, address, heading icon and distance. Target data
 * is read through the inherited poiData, extra settings come from parseArgs, and a picked point is
 * kept across configuration changes through the retained instance. refreshAll redraws the panel
 * and the map marker, and pickInfo decides whether the panel or the back-to-target button is
 * visible. initViews must run before any visibility change, because the panel view is lateinit.
 */
package com.tortafen.ui

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.LinearLayout
import androidx.activity.viewModels
import com.tortafen.NaviKingApp
import com.tortafen.engine.extension.asTw97
import com.tortafen.engine.extension.asWgs84
import com.tortafen.engine.model.KwPosition
import com.tortafen.engine.struct.MAP_PICK_INFO
import com.tortafen.engine.struct.NDB_KIND_INFO
import com.tortafen.engine.struct.NDB_RESULT
import com.tortafen.model.NDB_RESULT_MIX
import com.tortafen.model.PlaceInfo2
import com.tortafen.model.PoiSummary
import com.tortafen.model.map.toTwd97
import com.tortafen.naviking.telemetrics.R
import com.tortafen.navi.MapActions
import com.tortafen.navi.PoiSearch
import com.tortafen.service.EngineService
import com.tortafen.ui.info.BaseMapFragment
import com.tortafen.ui.info.UIInfoFav
import com.tortafen.utility.DistanceFormatter
import com.tortafen.utility.LocationTracker
import com.tortafen.utility.PoiItemHolder
import com.tortafen.utility.PoiListAdapter
import app.extensions.toPoiInfoFromEngine
import favorites.FavoriteManager
import app.history.HistoryDatabase
import app.icon.BitmapIconLoader
import app.navi2.NaviBridge
import app.map.MapViewModel

/**
 * Map screen showing a picked location or a POI result together with its info panel.
 */
class UIMap : BaseMapFragment() {

    /**
     * Assigned only in initViews, so any visibility change before that throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var mLayoutPoiPanel: LinearLayout
    private var pageTitle: String = "地圖頁面點擊"
    private var backToTargetButton: ImageButton? = null
    /**
     * Set by initOverlay, which runs only for shared events.
     */
    private var overlay: FavoriteManager? = null
    private val viewModel: MapViewModel
            by viewModels { MapViewModel.Factory() }
    private var sharedEvent: Boolean = false
    private var ubcode: String? = null
    private var poiInfoResult: PoiSummary? = null
    /**
     * When this holds a non-empty value, queryEngineInfo returns it before any engine or position
     * lookup.
     */
    private var presetAddress: String? = null
    // An explicit icon, then a resource icon (-1 for none), win over the engine's icon.
    private var iconBitmap: Bitmap? = null
    private var iconResId: Int = -1

    /**
     * Packs the extras for opening a map screen, and "is_shared_event" is the key parseArgs reads
     * back into sharedEvent.
     */
    companion object IntentFactory {
        fun createIntent(
            activity: Context, clazz: Class<*>?, name: String?, result: NDB_RESULT?,
            sharedEvent: Boolean,
        ): Intent {
            val ndbResult = result
            val intent = Intent(activity, clazz)
            intent.putExtra("WGS84TargetName", name)
            intent.putExtra("ndbResult", ndbResult)
            intent.putExtra("DataDisplayType", 0)
            intent.putExtra("CallingName", activity.javaClass.name)
            intent.putExtra("is_shared_event", sharedEvent)
            return intent
        }
    }

    /**
     * Builds a FavoriteManager over a HistoryDatabase opened with this screen as context, keeps it
     * in overlay, and saves the current poiInfo with its count.
     */
    private fun initOverlay() {
        val db = HistoryDatabase(this)
        val favoriteManager = FavoriteManager(db)
        this.overlay = favoriteManager
        favoriteManager.saveFavorite(poiInfo, poiInfo.count)
    }

    /**
     * Redraws the target, then shows the info panel and hides the button that led here.
     */
    private fun onBackToTargetClick() {
        refreshAll()
        setPoiPanelVisible(true)
        setBackButtonVisible(false)
    }

    override fun getPageName(): String = getString(R.string.ga_page_view_map)

    /**
     * Resolution order is the preset address, then a formatted address for WGS84 or route targets,
     * then the mix result's address. Any other target type, such as an empty preset with neither
     * flag set, yields "".
     */
    override fun queryEngineInfo(): String {
        presetAddress?.takeIf { v -> v.isNotEmpty() }?.let { addr -> return addr }
        return when {
            poiData.isWgs84Target || poiData.isRouteType ->
                PoiSearch.AddressFormatter.addressFromPosition(position) ?: ""
            poiData.isNdbMixTarget ->
                this.resolveAddress(this.resultMix)
            else -> ""
        }
    }

    /**
     * A non-empty mix address wins. Otherwise the admin-address path is used, which reads the
     * current resultMix and not the parameter.
     */
    private fun resolveAddress(mix: NDB_RESULT_MIX?): String {
        val addr = mix?.address
        if (addr != null && addr.isNotEmpty()) return addr
        return this.resolveAdminAddress(this.resultMix) ?: ""
    }

    /**
     * Mix targets are converted by the engine, which is null when the application is not a
     * NaviKingApp. Other targets get a PlaceInfo2 with lat 0.0, lon 0.0, a null id and the
     * no-position flag set when no position exists.
     */
    override fun getPoiInfo(): PlaceInfo2 {
            if (poiData.isNdbMixTarget) {
                val mix = this.resultMix
                val engine = (applicationContext as? NaviKingApp)?.engineService?.getEngine()
                return mix.toPoiInfoFromEngine(engine)
            }
            val id = this.pickInfo?.poi_idx?.toString()
            val pos = this.position
            val addr = if (pos != null) PoiSearch.AddressFormatter.addressFromPosition(pos) else null
            val nvsId = if (pos != null) id else null
            val (lat, lon) = if (pos != null) Pair(pos.lat, pos.lon) else Pair(0.0, 0.0)
            val noPosition = this.position == null
            return PlaceInfo2(
                getDisplayName(),
                addr,
                lat,
                lon,
                nvsId,
                4,
                noPosition,
                false,
            )
        }

    override fun getPoiTitle(): String? = null

    override fun getPoiAddress(): String? = null

    /**
     * A non-empty custom name from prefs overrides the target's own name. onDestroy resets it to
     * "".
     */
    override fun getDisplayName(): String {
            val name = this.prefs?.getCustomName()
            if (!name.isNullOrEmpty()) return name
            return if (poiData.isNdbMixTarget) {
                this.resultMix?.name ?: ""
            } else {
                this.positionName ?: ""
            }
        }

    /**
     * Clears per-target state so that icons, ubcode and position from the previous target do not
     * leak into the next one. -1 is the "no resource icon" sentinel.
     */
    override fun onPoiLoading() {
        ubcode = null
        iconBitmap = null
        iconResId = -1
        poiData.ndbMixResult = null
        poiData.wgs84Position = null
    }

    override fun getLayoutResId(): Int = R.layout.map

    override fun onReady() {
        super.onReady()
        backToTargetButton?.setOnClickListener { onBackToTargetClick() }
    }

    /**
     * Icon priority is the explicit bitmap, then the resource id, then the engine icon for the mix
     * result's kind and brand, then the axis icon for a map pick, and finally the car icon.
     */
    protected fun updateImage() {
        iconBitmap?.let { bmp ->
            poiActionHandler.iconImage?.setImageBitmap(bmp)
            return
        }
        if (iconResId != -1) {
            poiActionHandler.iconImage?.setImageResource(iconResId)
            return
        }
        val mix = resultMix
        val kindInfo: NDB_KIND_INFO? = mix?.mKindInfo
        val icon: Bitmap? =
            if (mix != null && kindInfo != null) {
                val state = EngineService.getState()
                BitmapIconLoader.loadIcon(
                    kindInfo.kind_code,
                    mix.dbResult.brd_code,
                    state,
                )
            } else null
        when {
            icon != null -> poiActionHandler.iconImage?.setImageBitmap(icon)
            pickInfo != null -> poiActionHandler.iconImage?.setImageResource(R.drawable.icon_search_axis)
            else -> poiActionHandler.iconImage?.setImageResource(R.drawable.poi_cat_car)
        }
    }

    override val isParkingEnabled: Boolean get() = true

    /**
     * When a retained pick survives recreation, it is replayed through onMapPicked and refreshAll
     * is skipped. Otherwise the target is drawn normally.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        pickInfo = getPickInfoFromInstance(savedInstanceState)
        pickInfo?.let {
            onMapPicked(it)
            return
        }
        refreshAll()
    }

    /**
     * Returns a pick only on recreation, when savedInstanceState is non-null and a retained object
     * exists. An object of another type is logged and yields null.
     */
    private fun getPickInfoFromInstance(savedInstanceState: Bundle?): MAP_PICK_INFO? {
        if (savedInstanceState == null) return null
        lastCustomNonConfigurationInstance ?: return null
        return try {
            lastCustomNonConfigurationInstance as MAP_PICK_INFO?
        } catch (e: ClassCastException) {
            e.printStackTrace(); null
        }
    }

    /**
     * Clears the custom name so that the next map screen falls back to the target's own name.
     */
    override fun onDestroy() {
        super.onDestroy()
        prefs?.setCustomName("")
    }

    override fun initViews() {
        super.initViews()
        val group = findViewById<View>(R.id.layout_ui_map) as ViewGroup
        mLayoutPoiPanel = findViewById<LinearLayout>(R.id.layout_poi_info)
        poiActionHandler = PoiItemHolder.createHolder(group)
        backToTargetButton = findViewById<ImageButton>(R.id.btn_back_to_target)
    }

    /**
     * Order: panel text, icon, map marker and camera, then location search updates are disabled
     * and the map offset is reset.
     */
    private fun refreshAll() {
        updateTitleViews()
        updateImage()
        onMapResumed()
        val tracker = LocationTracker.getInstance()
        tracker?.disableSearchUpdates()
        NaviBridge.MapPick.resetMapOffset()
    }

    /**
     * INVISIBLE keeps the panel's layout space, unlike the GONE used for the back button.
     */
    private fun setPoiPanelVisible(visible: Boolean) {
        if (visible) {
            mLayoutPoiPanel.visibility = View.VISIBLE
        } else {
            mLayoutPoiPanel.visibility = View.INVISIBLE
        }
    }

    private fun setBackButtonVisible(visible: Boolean) {
        if (visible) {
            backToTargetButton?.visibility = View.VISIBLE
        } else {
            backToTargetButton?.visibility = View.GONE
        }
    }

    override fun onResume() {
        super.onResume()
    }

    /**
     * The value returned here comes back through getPickInfoFromInstance after a configuration
     * change.
     */
    override fun onRetainCustomNonConfigurationInstance(): Any? = pickInfo

    /**
     * A mix result takes precedence over a position. Its marker name is name1 followed by name2,
     * with the road id passed on, while a position marker uses the target name and -1.
     */
    override fun onMapResumed() {
        val hasIconResult = this.resultMix != null
        val hasSearchResult = this.position != null
        when {
            hasIconResult -> {
                this.resultMix?.dbResult?.let { res ->
                    val name = res.name1 + res.name2
                    val pt = res.asTw97()
                    MapActions.showPoint(pt, name, "", res.roadid_and_se)
                    MapActions.moveToPoint(pt)
                }
            }
            hasSearchResult -> {
                this.position?.asWgs84()?.toTwd97()?.let { pt ->
                    MapActions.showPoint(pt, this.positionName, "", -1)
                    MapActions.moveToPoint(pt)
                }
            }
        }
    }

    /**
     * When the base panel is shown, pickInfo is cleared, so the local panel is hidden and the back
     * button appears. When it is hidden, the local panel is shown only if a pick exists, and the
     * back button is then hidden.
     */
    override fun updatePoiPanelVisible(visible: Boolean) {
        super.updatePoiPanelVisible(visible)
        if (visible) {
            setBackButtonVisible(true)
            pickInfo = null
        }
        if (pickInfo != null) {
            setPoiPanelVisible(true)
            mLayoutPoiPanel.visibility = View.VISIBLE
            setBackButtonVisible(false)
        } else {
            setPoiPanelVisible(false)
        }
    }

    override fun onMapTouchDown() {}

    override fun onMapTouchUp(x: Int, y: Int) {
        super.onMapTouchUp(x, y)
    }

    /**
     * A pick that returns null also clears pickInfo. A hit is marked on the map and replayed, and
     * the back button is hidden.
     */
    override fun onMapClick(x: Int, y: Int) {
        pickInfo = NaviBridge.MapPick.pickOnMap(x, y)?.also { picked ->
            MapActions.showPickedPoint(picked)
            onMapPicked(picked)
            setBackButtonVisible(false)
        }
    }

    /**
     * A missing "is_shared_event" counts as false, and a shared event triggers the favorite
     * overlay.
     */
    override fun parseArgs(args: Bundle?) {
        super.parseArgs(args)
        presetAddress = args?.getString("Address")
        poiInfoResult = args?.getParcelable("mPoiInfoResult")
        ubcode = args?.getString("mUbcode")
        sharedEvent = args?.getBoolean("is_shared_event") ?: false
        if (sharedEvent) {
            showOverlay()
        }
    }

    /**
     * Skipped when the caller is UIInfoFav. Posting delays initOverlay until the current UI
     * message finishes, using the map view, or the decor view when there is none.
     */
    private fun showOverlay() {
        if (isCallerClass(UIInfoFav::class.java)) return
        (mapView ?: window.decorView).post { initOverlay() }
    }

    private val resultMix: NDB_RESULT_MIX?
        get() = poiData.ndbMixResult

    private val positionName: String?
        get() = poiData.wgs84TargetName

    /**
     * An address that contains a comma is returned unchanged. Otherwise, unless it passes
     * isSixDigitCode, it is replaced by the admin name, and the result is run through
     * formatAddressCode.
     */
    private fun resolveAdminAddress(mix: NDB_RESULT_MIX?): String? {
        var adminName: String? = mix?.address
        if (adminName != null && adminName.contains(",")) {
            return adminName
        }

        if (!PoiSearch.AddressFormatter.isSixDigitCode(adminName)) {
            try {
                adminName = resultMix?.admin_name
            } catch (e: NullPointerException) {
                e.printStackTrace()
            }

        }

        return PoiSearch.AddressFormatter.formatAddressCode(adminName)
    }

    private val position: KwPosition?
        get() = poiData.wgs84Position

    // Icon resource for the heading of the target
    private val resolvedDistance: Int
        get() {
            // The angle comes from the mix record for mix targets, or from PoiSearch.getPointIndex
            // on the TWD97 point for positions. With neither, it stays 0, which is then mapped by
            // getCourseIcon.
            val pos: KwPosition? = position
            var angle = 0
            if (poiData.isNdbMixTarget) {
                val mix: NDB_RESULT_MIX? = resultMix
                if (mix != null) {
                    val dbResult = mix.dbResult
                    if (dbResult != null) {
                        angle = dbResult.angle
                    }
                }
            } else if (pos != null) {
                val twd97 = pos.asWgs84().toTwd97()
                angle = PoiSearch.getPointIndex(twd97)
            }
            return PoiListAdapter.getCourseIcon(angle)
        }

    /**
     * Mix targets format the stored distance, which defaults to 0, and the non-null assertion
     * throws if the formatter returns null. Position targets measure from the current GPS fix, and
     * a null text falls through to "".
     */
    private val distanceText: String
        get() {
            if (poiData.isNdbMixTarget) {
                val mix = resultMix
                val distance = mix?.dbResult?.distance ?: 0
                return DistanceFormatter.formatDistanceText(distance)!!
            } else if (position != null) {
                val pos: KwPosition? = position
                if (pos != null) {
                    val gps: KwPosition = LocationTracker.getCurrentPosition(this)
                    val distance = NaviBridge.Distances.distanceWgs84(gps, pos)
                    val text = DistanceFormatter.formatDistanceText(distance)
                    if (text != null) {
                        return text
                    }
                }
            }
            return ""
        }

    /**
     * Fills the holder views created in initViews. Each view is optional and skipped when absent.
     */
    private fun updateTitleViews() {
        val name = this.getDisplayName()
        val info = this.queryEngineInfo()
        val holder = poiActionHandler
        holder.directionImage?.setImageResource(this.resolvedDistance)
        holder.nameText?.text = name
        holder.addressText?.text = info
        holder.distanceText?.text = this.distanceText
    }
}
