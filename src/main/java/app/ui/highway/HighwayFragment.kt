/*
 * Shows a grid of highway or city roads and opens a route-list screen for the road that is tapped.
 * When the view is created, it first shows cached or asset-bundled road data. If there is a
 * connection, it then fetches fresh data on the IO dispatcher, caches the raw JSON, rebuilds the
 * grid adapter and opens the road named in the host UiKmptMain's kmptName. routeData is the state
 * shared by the click listener and that auto-open search, and each successful load replaces it.
 * setViewState chooses which of the loading, data and no-network groups is visible.
 */
package app.ui.highway

import android.content.res.Configuration
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import app.auth.WebApi
import logging.Logger
import app.roads.AssetRoadLoader
import app.traffic.KmptRoad
import app.traffic.RoadRouteInfo
import com.tortafen.naviking.telemetrics.R
import com.tortafen.ui.info.UIBrowser
import com.tortafen.ui.kmpt.UiKmptMain
import com.tortafen.ui.kmpt.UiKmptRouteList
import com.tortafen.ui.kmpt.UiKmptUrbanRoadRouteList
import com.tortafen.utility.AppSettings
import com.tortafen.utility.AppUtils
import com.tortafen.widget.GridViewWithHeaderAndFooter
import com.tortafen.widget.RouteGridAdapter
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * When isRouteListMode is true, the fragment uses the highway web call, the highway cache key and
 * UiKmptRouteList. When it is false, it uses the city versions and UiKmptUrbanRoadRouteList.
 */
class HighwayFragment(val isRouteListMode: Boolean) : Fragment() {

    private var gridView: GridViewWithHeaderAndFooter? = null
    private var hasKmptGroup: LinearLayout? = null
    private var needNetworkGroup: LinearLayout? = null
    private var loadingGroup: LinearLayout? = null

    private var routeAdapter: RouteGridAdapter? = null
    private var gaCategory: String? = null

    private var routeData: RoadRouteInfo? = null

    /**
     * Holds the running fetch, so a new request or onDetach can cancel it.
     */
    private var loadJob: Job? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        initCategory()

        // A retained instance keeps routeData and the other fields across configuration changes,
        // but the view is still recreated and onViewCreated loads again.
        retainInstance = true
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Inflating with a null parent means the root's XML layout params are not applied.
        return inflater.inflate(R.layout.kmpt_main_highway, null)
    }

    override fun onDetach() {
        super.onDetach()
        loadJob?.cancel()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // setupHeaderView must run first because it finds gridView and the state groups. Until
        // then, bindGridListener and setViewState act on nulls and do nothing.
        setupHeaderView()
        bindGridListener()
        requestRoadWebData()
    }

    private fun initCategory() {
        gaCategory = getString(R.string.ga_category_kmpt_select_highway)
    }

    private fun setupHeaderView() {
        val activity = activity ?: return
        val freewayHeaderView = activity.layoutInflater.inflate(
            R.layout.inflate_freeway_news, null
        ).findViewById<RelativeLayout>(R.id.freeway_news).apply {
            setOnClickListener(freewayClickListener)
        }
        view?.run {
            gridView = this.findViewById(R.id.gridView)
            gridView?.addHeaderView(freewayHeaderView)
            loadingGroup = this.findViewById(R.id.groupViewLoading)
            hasKmptGroup = this.findViewById(R.id.groupViewHasKmpt)
            needNetworkGroup = this.findViewById(R.id.groupViewNeedNetwork)
        }
    }

    private fun bindGridListener() {
        gridView?.onItemClickListener = this.itemClickListener
    }

    private val freewayClickListener: View.OnClickListener = View.OnClickListener { v -> openFreewayInfo(v) }

    private val itemClickListener: AdapterView.OnItemClickListener = object : AdapterView.OnItemClickListener {
        override fun onItemClick(parent: AdapterView<*>?, view: View, position: Int, id: Long) {
            // Taps before any data has loaded are ignored, and a tap with no connection only shows
            // a toast.
            val data = routeData ?: return
            if (!AppUtils.hasNetworkConnection(activity)) {
                AppUtils.showShortToastRes(activity, R.string.error_download_favorite)
                return
            }

            try {
                // Positions past the end are rejected. getOrNull and the KmptRoad cast also return
                // early for missing entries or entries of another type.
                if (isPositionValid(position).not()) return
                val road = data.road?.getOrNull(position) as? KmptRoad ?: return
                val section = road.sectionIndex
                openRouteList(road, section)
            } catch (e: ArrayIndexOutOfBoundsException) {
                Logger.logException(e)
            }
        }

        private fun isPositionValid(position: Int): Boolean {
            val road = routeData?.road
            return (road != null) && (road.size > position)
        }
    }

    private fun requestRoadWebData() {
        // Cached or bundled data is shown first, so the grid is filled even offline; the web fetch
        // below replaces it.
        loadRouteData()

        val context = context ?: return
        if (!AppUtils.hasNetworkConnection(context)) {
            // With no connection, the no-network group is shown even if cached roads were just
            // displayed.
            setViewState(VIEW_STATE_NEED_NETWORK)
            return
        }
        loadJob?.cancel()
        loadJob = viewLifecycleOwner.lifecycleScope.launch {
            try {
                // The data state is set before the fetch, so the grid stays visible with any
                // cached roads while the request runs.
                setViewState(VIEW_STATE_HAS_DATA)
                val roadInfo = getKmptRoadWebResult()
                showRouteData(roadInfo)
                openCurrentRoadRoute()
            } catch (e: CancellationException) {
                // Cancellation is rethrown, so cancelling loadJob stops the coroutine instead of
                // being handled as a network failure.
                throw e
            } catch (e: Exception) {
                setViewState(VIEW_STATE_NEED_NETWORK)
                Logger.logException(e)
            }
        }
    }

    private fun openFreewayInfo(v: View?) {
        activity?.let { ctx ->
            val title = getString(R.string.ui_navi_menu_kmpt)
            val url = getString(R.string.info_kmpt_freeway_url)

            val intent = UIBrowser.newIntent(ctx, title, url, false)
            startActivity(intent)
        }
    }

    /**
     * The blocking web call runs on the IO dispatcher; both branches return the RoadRouteInfo that
     * showRouteData receives.
     */
    private suspend fun getKmptRoadWebResult() = withContext(Dispatchers.IO) {
        if (isRouteListMode) WebApi.CctvApi.getKmptRoad(context)
        else WebApi.CctvApi.getKmptRoadCity(activity)
    }

    private fun showRouteData(roadData: RoadRouteInfo) {
        val ctx = activity ?: return
        val rawData = roadData.rawData
        if (isRouteListMode) {
            // Storing the raw JSON lets the next loadRawRouteData start from the latest fetched
            // data.
            AppSettings.KmptCache.setKmptRoadInfo(ctx, rawData)
        } else {
            AppSettings.KmptCache.setKmptCityRoadInfo(ctx, rawData)
        }
        routeData = roadData

        // A new adapter is built on every load instead of updating the existing one.
        routeAdapter = RouteGridAdapter(ctx, routeData!!.road, isRouteListMode).also {
            gridView?.setAdapter(it)
        }
    }

    private fun loadRouteData() {
        // Returns null only when the fragment has no activity; in that case the view state is left
        // unchanged.
        val rawData = loadRawRouteData() ?: return
        // An empty string gives the loading state instead of being parsed.
        val routeData = if (rawData.isNotEmpty()) RoadRouteInfo(rawData) else null
        if (routeData == null) {
            setViewState(VIEW_STATE_LOADING)
            return
        }
        setViewState(VIEW_STATE_HAS_DATA)
        showRouteData(routeData)
    }

    private fun loadRawRouteData(): String? {
        val ctx = activity ?: return null
        // The bundled asset data for the current mode is passed as the fallback to the cache
        // lookup.
        val routeDataInAssets = AssetRoadLoader.loadDefaultRoadInfo(ctx, isRouteListMode)
        val rawData = if (isRouteListMode) {
            AppSettings.KmptCache.getKmptRoadInfoOrDefault(ctx, routeDataInAssets)
        } else {
            AppSettings.KmptCache.getKmptCityRoadInfoOrDefault(ctx, routeDataInAssets)
        }
        return rawData
    }

    private fun openCurrentRoadRoute() {
        findMatchingRoute()
    }

    private fun openRouteList(road: KmptRoad, section: Int) {
        activity?.let {
            if (isRouteListMode) {
                startActivity(UiKmptRouteList.createIntent(it, road, section))
            } else {
                startActivity(UiKmptUrbanRoadRouteList.createIntent(it, road, section))
            }
        }
    }

    private fun findMatchingRoute() {
        // Auto-open runs only when the host is UiKmptMain; any other host skips it.
        val activity = activity as? UiKmptMain ?: return

        if (!AppUtils.hasNetworkConnection(activity)) {
            AppUtils.showShortToastRes(activity, R.string.error_download_favorite)
            return
        }

        val routeData = routeData ?: return

        for (road in (routeData.road ?: return).filterIsInstance<KmptRoad>()) {
            if (activity.kmptName?.contains(road.name) == true) {
                openRouteList(road, road.sectionIndex)
                return
            }
        }
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        when (newConfig.orientation) {
            // Gives 4 columns in portrait and 6 in landscape; any other orientation keeps the
            // current count.
            Configuration.ORIENTATION_PORTRAIT -> gridView?.numColumns = 4
            Configuration.ORIENTATION_LANDSCAPE -> gridView?.numColumns = 6
        }
    }

    /**
     * All three groups are hidden first, so at most one becomes visible. gridView is shown only
     * for the data state and is never hidden here, and an unknown state leaves all three groups
     * hidden.
     */
    open fun setViewState(viewState: Int) {
        loadingGroup?.visibility = GONE
        hasKmptGroup?.visibility = GONE
        needNetworkGroup?.visibility = GONE
        when (viewState) {
            VIEW_STATE_LOADING -> loadingGroup?.visibility = VISIBLE
            VIEW_STATE_NEED_NETWORK -> needNetworkGroup?.visibility = VISIBLE
            VIEW_STATE_HAS_DATA -> {
                gridView?.visibility = VISIBLE
                hasKmptGroup?.visibility = VISIBLE
            }
        }
    }

    companion object {
        /**
         * These values match View.GONE and View.VISIBLE.
         */
        private const val GONE = 8
        private const val VISIBLE = 0

        /**
         * These codes are only compared with each other, in setViewState.
         */
        private const val VIEW_STATE_LOADING = 160
        private const val VIEW_STATE_NEED_NETWORK = 161
        private const val VIEW_STATE_HAS_DATA = 162
    }
}
