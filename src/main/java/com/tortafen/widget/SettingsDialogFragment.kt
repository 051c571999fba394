/*
 * Shows a dialog of nine buttons, and each click calls one map-engine or navigation command.
 * onCreateDialog inflates the binding, wires the listeners, then wraps the root view in an
 * AlertDialog. The handlers ignore the clicked view and forward to a stateless DialogActions
 * helper, which calls static engine, bridge and navigation entry points.
 */
package com.tortafen.widget

import android.app.AlertDialog
import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import androidx.fragment.app.DialogFragment
import app.databinding.SettingsDialogBinding
import app.navi.NaviStopOption
import app.navi2.NaviBridge
import com.tortafen.engine.KwEngineJni
import com.tortafen.navi.NaviCommands
import com.tortafen.navi.NaviController
import com.tortafen.navi.NaviSettings

class SettingsDialogFragment : DialogFragment() {
    private lateinit var binding: SettingsDialogBinding
    private val actions = DialogActions()

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        binding = SettingsDialogBinding.inflate(LayoutInflater.from(requireContext()))
        // This call must come after the inflate above, because binding is lateinit and the
        // listeners read its buttons.
        bindClickListeners()
        return AlertDialog.Builder(requireActivity())
            .setView(binding.root)
            .create()
    }

    private fun bindClickListeners() {
        binding.apply {
            northUpButton.setOnClickListener { onNorthUpClick(it) }
            standardViewButton.setOnClickListener { onStandardViewClick(it) }
            intervalButton.setOnClickListener { onIntervalClick(it) }
            overviewButton.setOnClickListener { onOverviewClick(it) }
            routeButton.setOnClickListener { onRouteClick(it) }
            settingsButton.setOnClickListener { onSettingsClick(it) }
            firstPanelButton.setOnClickListener { onFirstPanelClick(it) }
            secondPanelButton.setOnClickListener { onSecondPanelClick(it) }
            navigationButton.setOnClickListener { onNavigationClick(it) }
        }
    }

    private fun onNorthUpClick(v: View) = actions.setNorthUp()

    private fun onStandardViewClick(v: View) = actions.setStandardView()

    private fun onIntervalClick(v: View) = actions.toggleIntervalMode()

    private fun onOverviewClick(v: View) = actions.showOverview()

    private fun onRouteClick(v: View) = actions.showRoute()

    /**
     * requireContext throws if the fragment is detached, unlike the nullable context that the
     * navigation handler passes.
     */
    private fun onSettingsClick(v: View) = actions.openSettingsPanel(requireContext())

    private fun onFirstPanelClick(v: View) = actions.showFirstPanel()

    private fun onSecondPanelClick(v: View) = actions.showSecondPanel()

    /**
     * context may be null here, and DialogActions passes that on rather than failing.
     */
    private fun onNavigationClick(v: View) = actions.openNavigation(context)

}

/**
 * Holds no state, and every method is a single call-through, so one instance per fragment is
 * enough.
 */
private class DialogActions {

    // 地圖模式：北朝上
    fun setNorthUp() {
        // Resets the map-pick proxy before the engine switches to north-up.
        NaviBridge.MapPick.resetProxyFloat8()
        KwEngineJni.MV3D_SetNorthup()
    }

    // 地圖模式：標準視角
    fun setStandardView() {
        KwEngineJni.MV3D_SetStandardView()
    }

    fun toggleIntervalMode() {
        NaviBridge.setDriveView()
    }

    fun showOverview() {
        NaviBridge.zoomIn()
    }

    fun showRoute() {
        NaviBridge.zoomOut()
    }

    fun openSettingsPanel(context: Context) {
        // Starts navigation with a stop option built from three true flags.
        NaviCommands
            .initNavi(
                context,
                NaviStopOption(true, true, true)
            )
    }

    fun showFirstPanel() {
        NaviCommands.pauseNavi()
    }

    fun showSecondPanel() {
        NaviCommands.resumeNavi()
    }

    fun openNavigation(context: Context?) {
        // With no context the engine argument is null; otherwise NaviSettings supplies the engine
        // from the context.
        NaviController.stopNavi(context?.let(NaviSettings::getEngine))
    }
}
