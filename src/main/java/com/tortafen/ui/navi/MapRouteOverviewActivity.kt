/*
 * Shows every route on the shared map engine as a preview, with a Compose overlay of controls on
 * top. setLayout inflates the binding and hosts the Compose screen, which gets the
 * AutoRefreshViewModel, a GPS-status launcher and the zoom actions. onSurfaceReady and
 * onMapResumed both call showRoutePreview, which sets up the camera and route drawing while
 * NaviBridge's thread lock is held. Lifecycle and touch callbacks drive the view model's polling,
 * and its Finish event or the back button closes the screen.
 */
package com.tortafen.ui.navi

import android.content.Context
import android.content.Intent
import android.graphics.Rect
import android.os.Bundle
import androidx.activity.OnBackPressedCallback
import androidx.activity.viewModels
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import app.databinding.NavigationScreenBaseBinding
import app.extensions.getNaviKingApp
import app.extensions.hideActionBar
import app.main.AutoRefreshViewModel
import viewmodel.RouteEvent
import app.navi.ui.MapRouteOverviewScreenRoute
import app.navi2.NaviBridge
import app.theme2.naviKingColors
import app.theme2.naviKingTheme
import com.tortafen.NaviKingApp
import com.tortafen.model.PlaceInfo2
import com.tortafen.model.map.MapMoveMode
import com.tortafen.naviking.telemetrics.R
import com.tortafen.navi.MapActions
import com.tortafen.navi.NaviController
import com.tortafen.ui.UiGPSStatus
import com.tortafen.ui.info.BaseMapFragment
import kotlinx.coroutines.launch
import ui.compose.component.UnscaledFontProvider

class MapRouteOverviewActivity : BaseMapFragment() {
    /**
     * Assigned in setLayout; onSurfaceReady reads binding.root, so setLayout must have run before
     * the map surface reports ready.
     */
    private lateinit var binding: NavigationScreenBaseBinding
    private val viewModel by viewModels<AutoRefreshViewModel>()

    companion object {
        // Builds a bare intent with no extras, so the screen needs no arguments.
        fun createIntent(context: Context): Intent {
            return Intent(context, MapRouteOverviewActivity::class.java)
        }
    }

    /**
     * Returns null, as do getPoiAddress and getPoiInfo, so this screen hands no POI data to the
     * base class.
     */
    override fun getPoiTitle(): String? = null

    override fun getPoiAddress(): String? = null

    override fun getPoiInfo(): PlaceInfo2? = null

    override fun getPageName(): String = getString(R.string.ga_page_view_map)

    override fun getLayoutResId(): Int = R.layout.ui_compose_navigation_screen

    override fun setLayout(layout: Int) {
        val binding = NavigationScreenBaseBinding.inflate(layoutInflater)
        this.binding = binding
        setContentView(binding.root)
        val composeView = this.binding.composeView
        composeView.setContent {
            UnscaledFontProvider {
                ComposeScaffold()
            }
        }
    }

    @Composable
    private fun ComposeScaffold() {
        naviKingTheme(
            colors = naviKingColors().copy(
                background = Color.Transparent
            )
        ) {
            ComposeRouteOverview()
        }
    }

    @Composable
    private fun ComposeRouteOverview() {
        MapRouteOverviewScreenRoute(
            viewModel = viewModel,
            onGpsStatusClick = ::startGpsActivity,
            onZoomIn = MapActions::zoomIn,
            onZoomOut = MapActions::zoomOut
        )
    }

    override fun onSurfaceReady() {
        // post queues the preview on the main thread's message queue instead of running it inside
        // the surface callback.
        binding.root.post {
            showRoutePreview()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        hideActionBar()
        observeRouteState()
        registerBackPressHandler()
    }

    override fun onPause() {
        super.onPause()
        // Polling stops while paused and resumes in onResume, so it does not run while the screen
        // is in the background.
        viewModel.stopPolling()
    }

    override fun onResume() {
        super.onResume()
        refreshNavigationState()
        viewModel.resumePolling()
    }

    override fun onUserInteraction() {
        super.onUserInteraction()
        // Any user interaction, like map touch down and up, calls startPolling.
        viewModel.startPolling()
    }

    override fun onMapResumed() {
        showRoutePreview()
    }

    override fun onMapTouchDown() {
        viewModel.startPolling()
    }

    override fun onMapTouchUp(x: Int, y: Int) {
        super.onMapTouchUp(x, y)
        viewModel.startPolling()
    }

    private fun refreshNavigationState() {
        getNaviKingApp().updateCurrentActivity(this)
    }

    private fun registerBackPressHandler() {
        // The callback is enabled from the start and tied to this lifecycle, so back always calls
        // finish.
        onBackPressedDispatcher.addCallback(this, object: OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                finish()
            }
        })
    }

    private fun showRoutePreview() {
        val app = applicationContext as? NaviKingApp
        // Returns without drawing anything if the application is not a NaviKingApp or has no
        // engine yet.
        val engine = app?.engineService?.engine ?: return

        // An empty rectangle is passed as the screen area for the route zoom.
        val rcScreen = Rect(0, 0, 0, 0)
        // All camera, route and marker calls run between lockThread and unlockThread, with the
        // unlock as the last step.
        NaviBridge.lockThread()
        NaviBridge.setNorthUp()
        NaviBridge.setCameraNormal()
        NaviBridge.setMapMoveMode(MapMoveMode.MAP_MOVE_POI, true, true)
        NaviBridge.drawAllRoutes()
        engine.mapMove3dEngine.setZoomRoutePreview(rcScreen)

        NaviController.ServiceState.enableService(getNaviKingApp())
        NaviBridge.MarkControl.pauseMoveCenter()
        NaviBridge.MapPick.resetMapOffset()
        NaviBridge.unlockThread()
    }

    private fun startGpsActivity() {
        val intent = Intent(this, UiGPSStatus::class.java)
        // NO_HISTORY keeps the GPS status screen off the back stack once the user leaves it.
        intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY)
        startActivity(intent)
    }

    private fun observeRouteState() {
        val eventFlow = viewModel.eventFlow
        lifecycleScope.launch {
            // Collection is cancelled when the screen stops and starts again on each return to
            // STARTED.
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                eventFlow.collect { event ->
                    when (event) {
                        // A Finish event closes the screen the same way as the back button.
                        RouteEvent.Finish -> {
                            finish()
                        }
                    }
                }
            }
        }
    }
}
