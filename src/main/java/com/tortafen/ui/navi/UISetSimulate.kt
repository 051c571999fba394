/*
 * Lets the user pick a start, an optional via point and a destination for a simulated drive, then
 * plans a route in simulation mode. Each point button stores a code in naviAction and opens
 * UiSelectTarget. When this screen is created, parseArgs supplies targetPoint and
 * applySelectedTarget writes it into targetManager under that code; updatePointLabels then
 * refreshes the buttons. The enter-navi menu item runs startSimulation, which fills a missing
 * start from the current position, requires a destination and hands off to startNavigation.
 * SimulateRouteTask then drives planning through RoutePlanController hooks, showing a progress
 * dialog and opening RouteActivity or an error dialog.
 */
package com.tortafen.ui.navi

import android.app.Activity
import android.app.AlertDialog
import android.app.Application
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.widget.Toast
import androidx.activity.OnBackPressedCallback
import androidx.databinding.DataBindingUtil
import app.databinding.SimulateMapBinding
import app.extensions.getNaviKingApp
import app.extensions.isGoogleServicesReady
import app.extensions.toPoiInfoFromEngine
import app.extensions.toTwd97
import com.tortafen.NaviKingApp
import com.tortafen.engine.navi.RoutingPlanCode
import com.tortafen.model.PlaceInfo2
import com.tortafen.model.TargetPoint
import com.tortafen.naviking.telemetrics.R
import com.tortafen.navi.MapActions
import com.tortafen.navi.NaviController
import com.tortafen.navi.RoutePlanController
import com.tortafen.navi.RoutingTaskOption
import com.tortafen.navi.TargetPointUtil
import com.tortafen.ui.ActionBarMenus
import com.tortafen.ui.info.BaseMapFragment
import com.tortafen.ui.info.UiSelectTarget
import com.tortafen.utility.AlertDialogUtils
import com.tortafen.utility.LocationTracker
import kotlin.jvm.internal.Ref

/**
 * 設定模擬
 */
class UISetSimulate : BaseMapFragment() {

    /**
     * Point delivered in the launch bundle. It is applied to targetManager in onCreate and shown
     * on the map in onMapResumed.
     */
    private var targetPoint: TargetPoint? = null
    private lateinit var binding: SimulateMapBinding

    companion object {
        /**
         * Back press and the home menu item both end here: targetManager is reset and the screen
         * finishes.
         */
        private fun backPressed(simulate: UISetSimulate) = with(simulate) {
            stopSimulation()
        }

        @JvmStatic
        fun newIntent(activity: Activity, point: TargetPoint?): Intent {
            // CLEAR_TOP plus the point under the same key that parseArgs reads; a null point gives
            // parseArgs a null targetPoint.
            return Intent(activity, UISetSimulate::class.java).apply {
                flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
                putExtra("bundle_simulator_target_point", point)
            }
        }
    }

    private fun resetRouteState() {
        // Only the via point is cleared; start and destination stay as they are.
        targetManager.clearViaPoint()
    }

    private fun stopSimulation() {
        // Resets before finishing, so no start, via or destination is left in targetManager for
        // its next reader.
        targetManager.reset()
        finish()
    }

    /**
     * Swaps start and destination in both the buttons and targetManager. A missing start is
     * replaced by the current position only when both latitude and longitude are nonzero;
     * otherwise it stays null. Example: start null, destination A, position (25.0, 121.5) gives
     * start A and a destination built from that position. If the destination is null, startPoint
     * becomes null.
     */
    private fun setCurrentPosition() {
        val state = targetManager
        val start = state.startPoint
        val end = state.destPoint

        val newStart = start ?: LocationTracker.getCurrentPosition(this).takeIf {
            it.takeIf { loc -> loc.lat != 0.0 && loc.lon != 0.0 } != null
        }?.let {
            TargetPointUtil.TargetPointFactory.fromPosition(
                position = it,
                name = getString(R.string.ui_set_simulate_current_pos),
                roadId = 0,
            )
        }
        val newEnd = end

        // The start button gets the old destination's name and the destination button gets the new
        // destination's name, matching the swap below; null names show as empty text.
        binding.simulateLayout.setStartButton.text = end?.targetName ?: ""
        binding.simulateLayout.setDestButton.text = newStart?.targetName ?: ""
        state.startPoint = (newEnd)
        state.pushDestination(newStart)
    }

    private fun startSimulation() {
        val state = targetManager
        if (state.startPoint == null) {
            val tracker = LocationTracker.getCurrentPosition(this)
            if (tracker.lat != 0.0 && tracker.lon != 0.0) {
                // Same nonzero check as setCurrentPosition: a 0.0 on either axis counts as an
                // unknown position, and the start stays unset.
                state.startPoint = (
                    TargetPointUtil.TargetPointFactory.fromPosition(
                        position = tracker,
                        name = getString(R.string.ui_set_simulate_current_pos),
                        roadId = 0,
                    )
                )
            }
        }

        // Without a destination nothing is planned; a missing start alone does not stop the run.
        if (!state.hasDestination()) {
            Toast.makeText(this, R.string.not_set_destination, Toast.LENGTH_SHORT).show()
            return
        }

        startNavigation(false)
    }

    /**
     * Returns the via row to its add state, the reverse of what updatePointLabels does when a via
     * point exists.
     */
    private fun showMidPointMode() {
        binding.simulateLayout.apply {
            addMidGroup.visibility = View.VISIBLE
            inputMidGroup.visibility = View.GONE
            setMidButton.text = getString(R.string.simulate_press_for_insert_mid_point)
        }
    }

    /**
     * Only non-null points overwrite a label, so a cleared point keeps whatever text its button
     * already had. A via point also switches the via row to its input group.
     */
    private fun updatePointLabels() {
        val state = targetManager
        state.startPoint?.let {
            binding.simulateLayout.setStartButton.text = it.targetName
        }
        state.destPoint?.let {
            binding.simulateLayout.setDestButton.text = it.targetName
        }
        state.viaPoint?.let {
            binding.simulateLayout.apply {
                setMidButton.text = it.targetName
                addMidGroup.visibility = View.GONE
                inputMidGroup.visibility = View.VISIBLE
            }
        }
    }

    /**
     * naviAction is set by the click listeners in onReady before UiSelectTarget opens; any other
     * value leaves targetManager unchanged. A null targetPoint is still written, so code 1 or 3
     * clears that point.
     */
    private fun applySelectedTarget() {
        val state = targetManager
        // 1：起點，2：目的地，3：中途點
        when (naviAction) {
            1 -> state.startPoint = (targetPoint)
            2 -> state.pushDestination(targetPoint)
            3 -> state.viaPoint = targetPoint
        }
    }

    override fun getLayoutResId() = R.layout.navi_set_simulate

    override fun getPageName() = getString(R.string.ga_page_view_set_simulate)

    /**
     * Converts the engine result held in poiData. When the application is not a NaviKingApp, the
     * conversion gets a null engine.
     */
    override fun getPoiInfo(): PlaceInfo2 {
        val point = poiData.ndbMixResult
        val app = (applicationContext as? NaviKingApp)
        return point.toPoiInfoFromEngine(app?.engineService?.engine)
    }

    override fun setLayout(layoutId: Int) {
        binding = DataBindingUtil.setContentView(this, layoutId)
    }

    override fun onReady() = with(binding.simulateLayout) {
        setStartButton.setOnClickListener {
            naviAction = 1
            startActivity(UiSelectTarget.createIntent(this@UISetSimulate))
        }

        setMidButton.setOnClickListener {
            naviAction = 3
            startActivity(UiSelectTarget.createIntent(this@UISetSimulate))
        }

        setDestButton.setOnClickListener {
            naviAction = 2
            startActivity(UiSelectTarget.createIntent(this@UISetSimulate))
        }

        // Only reveals the via input; no via point is set until one is picked through
        // setMidButton.
        addMidButton.setOnClickListener {
            addMidGroup.visibility = View.GONE
            inputMidGroup.visibility = View.VISIBLE
        }

        deleteMidButton.setOnClickListener {
            resetRouteState()
            showMidPointMode()
        }

        // Swaps start and destination; see setCurrentPosition.
        exchangeButton.setOnClickListener { setCurrentPosition() }

        // with returns its last expression; Unit fixes onReady's result whatever the last
        // statement is.
        Unit
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        registerBackCallback()
        // applySelectedTarget needs targetPoint from parseArgs. updatePointLabels must run after
        // it so the labels include the point just applied.
        applySelectedTarget()
        updatePointLabels()
        setMenuOptions(ActionBarMenus.ACTION_MULTI_ENTER_NAVI)
        // Turns off search updates on the tracker instance, if one exists.
        LocationTracker.getInstance()?.disableSearchUpdates()
    }

    private fun registerBackCallback() {
        onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                backPressed(this@UISetSimulate)
            }
        })
    }

    /**
     * Returns true for every item, including ones neither branch matches, after super has run.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        super.onOptionsItemSelected(item)
        when {
            item.itemId == ActionBarMenus.ACTION_MULTI_ENTER_NAVI -> {
                startSimulation()
            }

            item.itemId == android.R.id.home -> {
                stopSimulation()
            }
        }
        return true
    }

    override fun onBeforeAction() {
        // no action required
    }

    override fun onMapResumed() {
        // Shows the launch point and centers on it, converting with toTwd97 first; a null name is
        // shown as empty text.
        targetPoint?.let {
            val location = it.toTwd97()
            MapActions.run {
                showPoint(location, it.targetName.orEmpty(), "", it.roadId)
                moveToPoint(location)
            }
        }
    }

    override fun onMapTouchDown() {
        // no action required
    }

    override fun parseArgs(bundle: Bundle?) {
        super.parseArgs(bundle)
        if (bundle == null) {
            return
        }
        // A missing key yields null, leaving no point to apply.
        targetPoint = bundle.getParcelable("bundle_simulator_target_point")
    }

    override fun startNavigation(isFavorAddressMode: Boolean) {
        // The service is enabled before the engine checks. It stays enabled even when the method
        // returns early for a missing NaviKingApp or engine, and no message is shown in that case.
        NaviController.ServiceState.enableService(getNaviKingApp())
        val app = getNaviKingApp().applicationContext as? NaviKingApp ?: return
        val engineService = app.engineService
        val engine = engineService?.engine ?: return

        // Shared holder, so the dialog shown by prepareRouting can later be dismissed by
        // hideLoading.
        val dialogRef = Ref.ObjectRef<AlertDialog?>()
        val status = NaviController.createStatus(engine)
        // The option marks this plan for simulation mode.
        val taskOption = RoutingTaskOption(
            naviStatus = status,
            shouldEnterSimulateMode = true
        )
        SimulateRouteTask(taskOption, this@UISetSimulate, dialogRef, application).launchRouting()
    }

    /**
     * Binds RoutePlanController's hooks to this screen. UI work goes to simulate, online routing
     * depends on Google services being ready, a progress dialog brackets planning, and a plan code
     * is turned into an error dialog.
     */
    class SimulateRouteTask(
        taskOption: RoutingTaskOption,
        private val simulate: UISetSimulate,
        private val dialogRef: Ref.ObjectRef<AlertDialog?>,
        application: Application,
    ) : RoutePlanController(application, taskOption) {

        override fun getActivity(): Activity? = simulate

        override fun isRouteOnline(): Boolean = simulate.isGoogleServicesReady()

        override fun prepareRouting() {
            dialogRef.element = AlertDialogUtils.showProgressDialog(simulate)
        }

        override fun hideLoading() {
            // Dismissing after the activity's window is gone can throw. Every exception here is
            // printed and swallowed instead of crashing.
            try {
                if (dialogRef.element?.isShowing == true) {
                    dialogRef.element?.dismiss()
                }
            } catch (e: IllegalArgumentException) {
                e.printStackTrace()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        override fun applyRoutePlan(routingPlanCode: RoutingPlanCode) {
            // The code is always shown through the route-plan error dialog.
            getRoutePlanErrorDialog(simulate, routingPlanCode).show()
        }

        override fun launchMapActivity(intent: Intent) {
            simulate.startActivity(intent)
        }

        override fun showRouteResult(isSimulateMode: Boolean, isOnlineResult: Boolean) {
            simulate.startActivity(
                RouteActivity.newIntent(
                    simulate,
                    isSimulateMode,
                    isOnlineResult
                )
            )
        }
    }
}
