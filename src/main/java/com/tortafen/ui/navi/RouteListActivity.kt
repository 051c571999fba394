/*
 * Shows a list of route items in a ListView inside a flipper, driven by a RouteListViewModel whose
 * state and events are collected only while the activity is STARTED. Each state emission switches
 * the flipper page and refills the list. Events from the view model can change the display mode,
 * request a fresh list or close the screen. Tapping a row opens UIRouteListMapActivity for a
 * result, and a RESULT_OK result starts either AutoMainActivity or MapViewActivity. Launch intents
 * carry the initial display type and selected road index as extras.
 */
package com.tortafen.ui.navi

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.KeyEvent
import android.view.Menu
import android.widget.TextView
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import app.auto.session.UiEvent
import app.databinding.ListFlipperBinding
import app.extensions.getPermissionHelper
import app.extensions.hasPermissionState
import app.main.RouteListType
import app.main.RouteListViewModel
import app.ui.list.TmcRouteListAdapter
import com.tortafen.car.navigation.car.NavigationCarAppService
import com.tortafen.car.navigation.ui.AutoMainActivity
import com.tortafen.model.RouteItem
import com.tortafen.naviking.telemetrics.R
import com.tortafen.navi.RoutePlanTmcManager
import com.tortafen.ui.ActionBarMenus
import com.tortafen.ui.NaviBaseActivity
import kotlinx.coroutines.launch

class RouteListActivity : NaviBaseActivity() {

    /**
     * Created lazily on first access through the custom factory, so the first use in setLayout
     * builds it.
     */
    private val viewModel: RouteListViewModel by viewModels { createViewModelFactory() }
    private lateinit var binding: ListFlipperBinding

    private var adapter: TmcRouteListAdapter? = null

    /**
     * Registered as a field initializer because activity result launchers must be registered
     * before the activity reaches STARTED.
     */
    private val resultLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
        onRouteResult(it)
    }

    override fun parseArgs(bundle: Bundle?) {
    }

    override fun initViews() {
    }

    override fun getPageName(): String = getString(R.string.ga_page_view_routing_list)

    override fun getLayoutResId(): Int = R.layout.activity_route_list

    /**
     * The distance is taken from the clicked row's rendered text, not from the item, so the map
     * screen shows exactly what the row displayed.
     */
    override fun onReady() {
        binding.list.setOnItemClickListener { _, view, position, _ ->
            val item = viewModel.getRouteItem(position)
            // A null item, for example a position with no route item, is ignored.
            if (item != null) {
                val distance =
                    view.findViewById<TextView>(R.id.tbtTextDistance).text.toString()
                launchRouteMap(
                    item,
                    viewModel.shouldShowItem(position, item.roadId),
                    distance
                )
            }
        }
    }

    private fun launchRouteMap(item: RouteItem, hasTbt: Boolean, distance: String) {
        val intent = UIRouteListMapActivity.createIntent(this, item, hasTbt, distance)
        attachNaviExtras(intent)
        resultLauncher.launch(intent)
    }

    override fun setLayout(layoutId: Int) {
        super.setLayout(layoutId)

        // A missing "select_road_id" extra falls back to index 0, and a missing or wrongly typed
        // display type leaves the view model's current mode unchanged.
        viewModel.setSelectedIndex(intent?.getIntExtra("select_road_id", 0) ?: 0)
        (intent?.getSerializableExtra("bundleDisplayType") as? RouteListType)?.let {
            viewModel.setDisplayMode(it)
        }

        // binding is lateinit, so onReady and the state collector would throw if they ran before
        // this assignment.
        binding = DataBindingUtil.setContentView<ListFlipperBinding>(this, layoutId).apply {
            lifecycleOwner = this@RouteListActivity
        }
    }

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        observeState()
        observeEvents()
    }

    /**
     * Stops the view model's waiting loop and app-list callback while hidden, and onResume
     * restarts the list through onAppListShown.
     */
    override fun onPause() {
        super.onPause()
        viewModel.cancelWaitLoop()
        viewModel.clearAppListCallback()
    }

    override fun onResume() {
        super.onResume()
        viewModel.onAppListShown()
    }

    private fun observeState() {
        val stateFlow = viewModel.state
        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                stateFlow.collect {
                    // The flipper page is picked by enum ordinal, so its child order must match
                    // the declaration order of RouteListType.
                    binding.flipper.displayedChild = it.displayType.ordinal
                    // Entries that are not RouteItem are dropped before they reach the adapter.
                    updateRouteList(it.routeItems.filterIsInstance<RouteItem>(), it.pastDistance)
                }
            }
        }
    }

    private fun observeEvents() {
        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                viewModel.eventFlow.collect { event ->
                    NavigationCarAppService.UriHelper.Logger.log("RouteListActivity receive event: $event")
                    when (event) {
                        is UiEvent.RoutingEvent.PreviewIndexChanged -> {
                            // A preview index change from the car side switches to the Android
                            // Auto list at that index.
                            viewModel.setDisplayMode(RouteListType.ANDROID_AUTO_LIST, event.index)
                        }
                        is UiEvent.RoutingEvent.OnRouteReroute -> {
                            // After a reroute, the list returns to app mode and is requested
                            // again.
                            viewModel.setDisplayMode(RouteListType.APP_LIST)
                            viewModel.requestAppList()
                        }
                        is UiEvent.RoutingEvent.LeaveRoutingList -> {
                            finish()
                        }
                        else -> Unit
                    }
                }
            }
        }
    }

    private fun createViewModelFactory(): ViewModelProvider.Factory {
        return RouteListViewModel.ViewModelFactory(
            application = application,
            autoManager = this.getPermissionHelper(),
            routeManager = RoutePlanTmcManager.getInstance(),
        )
    }

    private fun updateRouteList(routeItems: List<RouteItem>, pastDistance: Int) {
        val listView = binding.list
        // The first emission creates and attaches the adapter, and later emissions only replace
        // its items, so scroll state and the ListView binding are kept.
        if (adapter == null) {
            adapter = TmcRouteListAdapter(
                this,
                routeItems,
                R.layout.routing_path_cell,
                pastDistance
            ).also {
                listView.adapter = it
            }
        } else {
            adapter?.updateItems(routeItems, true, pastDistance)
        }

        listView.requestLayout()
        // A pending index is applied as the list selection only after the items are set, so the
        // position exists in the adapter.
        viewModel.consumePendingIndex { listView.setSelection(it) }
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        // Only the first menu passed in is stored, and later calls keep that reference.
        if (this.menu == null) {
            this.menu = menu
        }

        // The back-to-map action is added only when hasPermissionState is false. In that case the
        // back target is MapViewActivity rather than AutoMainActivity.
        if (!this.hasPermissionState()) {
            ActionBarMenus.addActionItems(menu, ActionBarMenus.ACTION_BACK_TO_MAP_ACTIVITY)
        }
        return true
    }

    override fun onKeyUp(keyCode: Int, event: KeyEvent?): Boolean {
        return super.onKeyUp(keyCode, event)
    }

    private fun onRouteResult(result: ActivityResult) {
        // Any result code other than RESULT_OK, including a cancelled map screen, leaves this list
        // open with no navigation.
        if (result.resultCode == RESULT_OK) {
            val intent = if (this.hasPermissionState()) {
                Intent(this, AutoMainActivity::class.java)
            } else {
                Intent(this, MapViewActivity::class.java)
            }
            startActivity(intent)
        }
    }

    companion object {
        /**
         * Private so that callers use one of the named factories below. Plain list intents default
         * to APP_LIST.
         */
        private fun createIntent(context: Context, displayType: RouteListType = RouteListType.APP_LIST): Intent {
            return Intent(context, RouteListActivity::class.java).apply {
                putExtra("bundleDisplayType", displayType)
            }
        }

        fun createListIntent(context: Context) =
            createIntent(context)

        /**
         * Opens the screen in ANDROID_AUTO_LOADING mode, whose flipper page is selected by that
         * enum value's ordinal.
         */
        fun createAutoLoadingIntent(context: Context) =
            createIntent(context, RouteListType.ANDROID_AUTO_LOADING)
    }

}
