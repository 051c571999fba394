/*
 * Shows a three-tile grid for voice guidance: two tiles turn a stored flag on or off, and the
 * third speaks a sample sentence. Each render reads the flag through RoutingModeSettings and picks
 * the tile icons from it. A tap goes through handleSelection and applyMode, which writes the flag
 * or starts speech and then invalidates so the grid is rebuilt. Speech runs through
 * AndroidTtsSpeaker wrapping TtsPlayer, and stopping the screen stops it.
 */
package com.tortafen.car.navigation.car.screen.setting

import androidx.car.app.CarContext
import androidx.car.app.Screen
import androidx.car.app.model.Action
import androidx.car.app.model.CarIcon
import androidx.car.app.model.GridItem
import androidx.car.app.model.GridTemplate
import androidx.car.app.model.Header
import androidx.car.app.model.ItemList
import androidx.car.app.model.Template
import androidx.core.graphics.drawable.IconCompat
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import app.car.ext.addGridItem
import app.car.ext.buildGridItem
import app.car.ext.trackPage
import app.car.screen.RoutingModeSettings
import car.ui.TtsGenerator
import car.ui.AndroidTtsSpeaker
import com.tortafen.NaviKingApp
import com.tortafen.naviking.telemetrics.R

/**
 * Voice settings screen with three discrete actions:
 * - Turn ON guidance
 * - Turn OFF guidance
 * - Run Voice Test (plays a sample TTS prompt)
 */
class SettingsVoiceScreen(carContext: CarContext) : Screen(carContext), DefaultLifecycleObserver {

    /**
     * Fixes the tile order: ON, OFF, then TESTING.
     */
    private val voiceModes: List<VoiceMode> = listOf(VoiceMode.ON, VoiceMode.OFF, VoiceMode.TESTING)

    private val voiceSettings = RoutingModeSettings()
    private val ttsEngine = AndroidTtsSpeaker(TtsPlayer(carContext))

    init {
        // Registering itself lets onStart and onStop below receive this screen's lifecycle events.
        lifecycle.addObserver(this)
    }

    override fun onGetTemplate(): Template {

        // The voice state is read from the route-change flag on every build, so the icons follow
        // the stored value after each invalidate.
        val isVoiceOn = voiceSettings.isRouteChangeAllowed(carContext)
        val items: List<GridItem> = voiceModes.map { buildItem(it, isVoiceOn) }

        val gridItems = ArrayList<GridItem>()
        for (item in items) {
            gridItems.addGridItem(carContext, item)
        }
        val flattened = gridItems.toList()

        val listBuilder = ItemList.Builder()
        flattened.forEach { listBuilder.addItem(it) }

        val header = Header.Builder()
            .setTitle("導航語音")
            .setStartHeaderAction(Action.BACK)
            .build()

        return GridTemplate.Builder()
            .setHeader(header)
            .setSingleList(listBuilder.build())
            .build()
    }

    private fun handleSelection(mode: VoiceMode) {
        applyMode(mode)
    }

    private fun applyMode(mode: VoiceMode) {
        when (mode) {
            VoiceMode.ON -> voiceSettings.setRouteChangeAllowed(carContext, true)
            VoiceMode.OFF -> voiceSettings.setRouteChangeAllowed(carContext, false)
            VoiceMode.TESTING -> ttsEngine.speak("導航語音測試中。導航語音測試中。導航語音測試中。")
        }
        // invalidate asks the host for a fresh template, so onGetTemplate rereads the flag; for
        // TESTING the grid comes back with unchanged icons.
        invalidate()
    }

    private fun buildItem(mode: VoiceMode, isVoiceOn: Boolean): GridItem {
        val iconResId = iconRes(mode, isVoiceOn)
        return buildGridItem(labelFor(mode), buildIcon(iconResId)) { handleSelection(mode) }.build()
    }

    private fun labelFor(mode: VoiceMode) = when (mode) {
        VoiceMode.ON -> "開" // "Turn ON"
        VoiceMode.OFF -> "關" // "Turn OFF"
        VoiceMode.TESTING -> "語音測試" // "Voice Test"
    }

    /**
     * The tile matching the current state gets its highlighted variant: with voice on, ON shows
     * voiceon_on and OFF shows voiceoff_off; with voice off, ON shows voiceon_off and OFF shows
     * voiceoff_on.
     */
    private fun iconRes(mode: VoiceMode, isVoiceOn: Boolean) = when (mode) {
        VoiceMode.ON -> if (isVoiceOn) R.drawable.carplay_icon_voiceon_on else R.drawable.carplay_icon_voiceon_off
        VoiceMode.OFF -> if (isVoiceOn) R.drawable.carplay_icon_voiceoff_off else R.drawable.carplay_icon_voiceoff_on
        VoiceMode.TESTING -> R.drawable.carplay_icon_test
    }

    private fun buildIcon(iconResId: Int): CarIcon {
        return CarIcon.Builder(
            IconCompat.createWithResource(carContext, iconResId)
        ).build()
    }

    override fun onStart(owner: LifecycleOwner) {
        super.onStart(owner)
        trackPage("Auto_導航語音")
    }

    override fun onStop(owner: LifecycleOwner) {
        super.onStop(owner)
        // Speech started by the test tile is cut off when the screen stops.
        ttsEngine.stop()
    }

    private enum class VoiceMode { ON, OFF, TESTING }


    private class TtsPlayer(private val carContext: CarContext) : TtsGenerator {
        override fun playTts(sentence: String) {

            // The first cast throws if the application is not a NaviKingApp; after that, a missing
            // engine service, engine or sound engine makes the call do nothing.
            val app = (carContext.applicationContext as NaviKingApp).applicationContext as? NaviKingApp
            val engine = app?.engineService?.engine
            engine?.ttsSoundEngine?.apply {
                playTts(sentence)
            }
        }
    }

}
