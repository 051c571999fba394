package com.tortafen.vr.ui

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.viewModels
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.ComposeView
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import app.display.amber.AmberStyle
import app.draritor.compose.DrariTorRoute
import app.extensions.toTargetPoint
import app.theme2.naviKingTheme
import app.voice.prompt.TtsPlayer
import app.voice.prompt.VoiceCommand
import app.voice.prompt.VrPromptController
import app.vr.VrControllerFactory
import com.tortafen.model.TargetPoint
import com.tortafen.navi.RouteInfo
import com.tortafen.navi.TargetPointUtil
import com.tortafen.naviking.telemetrics.R
import com.tortafen.ui.info.PoiInfoActivity2.Companion.ActionMode
import com.tortafen.ui.info.applyTargetUpdate
import guide.select.SearchViewModel
import guide.select.SearchViewModel.RouteType
import guide.select.SearchViewModel.SaveResult
import guide.select.SearchViewModel.UiState
import guide.select.Selection
import kotlinx.coroutines.launch
import navigation.command.NavCommand
import vr.command.AnalyzeResult

/**
 * The voice-command screen; its Hilt base injects it through VrVoiceMainActivityInjector. The
 * intro and help screens open it with "is_auto_mode" and "isAnXinYaVersion".
 *
 * It asks where to go, listens, and hands the words to the view model: a place it finds is listed
 * and one of them (a tap, its number, or "navigate") is routed as this POI screen routes a target;
 * "home" or "office" routes to the stored one. With a route already set, the destination options
 * ask how the place joins it.
 */
class VrVoiceMainActivity : VrBaseActivity() {

    var isShowIntro = false
        private set

    var isAutoMode = false
        private set

    var isDetour = false
        private set

    private val viewModel: SearchViewModel by viewModels()

    private var guide: VrPromptController? = null

    override fun getLayoutResId(): Int = R.layout.ui_compose_screen

    override fun parseArgs(args: Bundle?) {
        super.parseArgs(args)
        isShowIntro = args?.getBoolean(EXTRA_SHOW_INTRO) ?: false
        isAutoMode = args?.getBoolean(EXTRA_AUTO_MODE) ?: false
        isDetour = args?.getBoolean(EXTRA_DETOUR) ?: false
    }

    override fun onReady() {
        // On first use the intro plays first; it opens this screen again when it ends.
        if (isShowIntro) {
            startActivity(Intent(this, VrVoiceIntroActivity::class.java).putExtra(EXTRA_AUTO_MODE, isAutoMode))
            finish()
            return
        }
        viewModel.setAnXinYaVersion(intent.getSerializableExtra("isAnXinYaVersion") as? AmberStyle ?: AmberStyle.NONE)
        viewModel.setVoiceFinishListener { results -> onHeard(results) }
        guide = VrControllerFactory.create(this)
        findViewById<ComposeView>(R.id.compose_view).setContent {
            naviKingTheme {
                Box(Modifier.fillMaxSize().background(Color.Black)) {
                    DrariTorRoute(
                        viewModel,
                        ::goToSelected,
                        { routeAction(ActionMode.DIALOG_IDX2_EXTEND_DEST) },
                        { routeAction(ActionMode.DIALOG_IDX2_REPLACE_DEST) },
                        { routeAction(ActionMode.DIALOG_IDX2_ADD_MID) },
                        { startActivity(VrVoiceHelpActivity.createIntent(this@VrVoiceMainActivity, false, viewModel.anXinYaVersion)) },
                        viewModel::cancelVoiceSearch
                    )
                }
            }
        }
        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                launch { viewModel.navigation.collect(::onCommand) }
                viewModel.events.collect(::onSelection)
            }
        }
    }

    override fun onResume() {
        super.onResume()
        if (!isFinishing) prompt { playWhereToGo(this@VrVoiceMainActivity, true, it) }
    }

    override fun onPause() {
        super.onPause()
        guide?.start()
        viewModel.cancelVoiceSearch()
        viewModel.updateUiState(UiState.Stopped)
    }

    override fun onDestroy() {
        super.onDestroy()
        guide?.stop()
    }

    /** Plays a prompt, then listens; without the engine's voice it listens at once. */
    private fun prompt(play: VrPromptController.(TtsPlayer.PlayerCallback) -> Unit) {
        val guide = guide ?: return listen()
        viewModel.updateUiState(UiState.Idle)
        guide.play(object : TtsPlayer.PlayerCallback {
            override fun onPromptFinished(command: VoiceCommand?, sentence: String?) = listen()
        })
    }

    private fun listen() {
        viewModel.updateUiState(UiState.Ready)
        viewModel.startVoiceSearch()
    }

    /** The recogniser's texts, best first; nothing heard asks again. */
    private fun onHeard(results: List<String>) {
        val text = results.firstOrNull() ?: return retry()
        vrLogger = text
        viewModel.updateUiState(UiState.Loading)
        viewModel.onAsrTextReceived(text)
    }

    /** Asks again, until the retries run out; then the screen stops listening and closes. */
    private fun retry() {
        viewModel.incrementRetry()
        if (!viewModel.isRetryLimitReached()) return prompt { playWhereToGo(this@VrVoiceMainActivity, false, it) }
        viewModel.updateUiState(UiState.Stopped)
        finish()
    }

    private fun onSelection(selection: Selection) {
        when (selection) {
            Selection.Pending -> {
                viewModel.resetRetryCounter()
                prompt { playRepeatWhereToGo(this@VrVoiceMainActivity, viewModel.getSelectedTitle(), it) }
            }
            Selection.Cleared -> retry()
            is Selection.Select -> prompt {
                if (selection.isOnlyDest) playInsertOrReplace(this@VrVoiceMainActivity, it) else playReplace(this@VrVoiceMainActivity, it)
            }
            Selection.Ignored -> {}
        }
    }

    /** The spoken commands that are not searches. */
    private fun onCommand(result: AnalyzeResult) {
        when (result.action) {
            NavCommand.HOME -> goTo(RouteType.HOME)
            NavCommand.OFFICE -> goTo(RouteType.OFFICE)
            NavCommand.NAVI_TO -> if (viewModel.hasSelectedItem()) goToSelected() else retry()
            NavCommand.PREFIX_1, NavCommand.PREFIX_2, NavCommand.PREFIX_3,
            NavCommand.PREFIX_4, NavCommand.PREFIX_5, NavCommand.PREFIX_6 -> {
                viewModel.selectItem(result.intValue)
                if (viewModel.currentIndex == result.intValue && viewModel.hasSelectedItem()) goToSelected() else retry()
            }
            NavCommand.NEXT -> viewModel.moveToNextItem()
            NavCommand.PREVIOUS -> viewModel.moveToPreviousItem()
            NavCommand.EXTEND_DESTINATION -> routeAction(ActionMode.DIALOG_IDX2_EXTEND_DEST)
            NavCommand.REPLACE_DESTINATION -> routeAction(ActionMode.DIALOG_IDX2_REPLACE_DEST)
            NavCommand.ADD_WAYPOINT -> routeAction(ActionMode.DIALOG_IDX2_ADD_MID)
            NavCommand.CANCEL -> finish()
            else -> retry()
        }
    }

    /** Home or office, when one is stored. */
    private fun goTo(type: RouteType) {
        val stored = if (type == RouteType.HOME) viewModel.isGpsAvailable() else viewModel.isNetworkAvailable()
        if (!stored) return retry()
        viewModel.setRouteType(type)
        if (type == RouteType.HOME) viewModel.persistCurrentState() else viewModel.restoreFromStorage()
        navigateToTarget()
    }

    private fun goToSelected() {
        viewModel.setRouteType(RouteType.Normal)
        navigateToTarget()
    }

    /** A destination option: only while the options are shown. */
    private fun routeAction(mode: ActionMode) {
        if (!viewModel.isSelectMode()) return retry()
        targetManager.applyTargetUpdate(mode, getTargetPoint(), isGoHomeEntry)
        startNavigation(true)
    }

    /** The stored home or office, else the listed place selected. */
    override fun getTargetPoint(): TargetPoint? {
        if (viewModel.routeType != RouteType.Normal) return viewModel.routeInfo.toTargetPoint()
        return when (val saved = viewModel.settings) {
            is SaveResult.NdbResult -> saved.ndbResult?.let { TargetPointUtil.TargetPointFactory.fromSearchResult(it) }
            is SaveResult.FavResult -> saved.favItemN3?.let { TargetPointUtil.TargetPointFactory.fromRoutePoint(it) }
        }
    }

    override val isGoHomeEntry: Boolean
        get() = viewModel.routeType == RouteType.HOME

    /** With a route set, the options on this screen ask how the place joins it. */
    override fun showGotoExpandMenu(targetManager: RouteInfo, point: TargetPoint?) = viewModel.showSelectMode(true)

    override fun showGotoReplaceMenu(targetManager: RouteInfo, point: TargetPoint?) = viewModel.showSelectMode(false)

    companion object {
        private const val EXTRA_SHOW_INTRO = "is_show_intro"
        private const val EXTRA_AUTO_MODE = "is_auto_mode"
        private const val EXTRA_DETOUR = "is_detour"

        /** The last voice-recognition log line; the support report shows it when set. */
        @JvmStatic
        var vrLogger: String? = null

        @JvmStatic
        fun newIntent(context: Context, isShowIntro: Boolean, isAutoMode: Boolean, isDetour: Boolean): Intent =
            Intent(context, VrVoiceMainActivity::class.java)
                .putExtra(EXTRA_SHOW_INTRO, isShowIntro)
                .putExtra(EXTRA_AUTO_MODE, isAutoMode)
                .putExtra(EXTRA_DETOUR, isDetour)
    }
}
