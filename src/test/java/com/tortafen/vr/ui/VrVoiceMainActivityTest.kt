package com.tortafen.vr.ui

import android.content.ComponentName
import android.content.IntentFilter
import android.os.Bundle
import android.provider.Settings
import android.speech.RecognitionService
import android.speech.SpeechRecognizer
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.lifecycle.ViewModelProvider
import com.tortafen.ComposeScreen
import com.tortafen.WebApiRule
import com.tortafen.navi.TargetPointUtil
import com.tortafen.ui.navi.EngineStart
import com.tortafen.ui.navi.RouteActivity
import com.tortafen.utility.SecureSettingManager
import com.tortafen.waitFor
import guide.select.SearchViewModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import androidx.core.view.children
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowSpeechRecognizer

/** VOI-04: the voice screen, opened with the map's intent, hears a place name and lists what it finds with its distance, a place the map data lacks from the web API; "第一個" (the first) routes to it and the route preview opens. With the web API unreachable a place the map data lacks finds nothing, and the screen asks again until it closes. */
@RunWith(RobolectricTestRunner::class)
class VrVoiceMainActivityTest {
    @get:Rule val api = WebApiRule()

    @Test
    fun spokenPlaceIsRouted() {
        val app = EngineStart.start()
        // The car at Taipei 101: the map data's search and the web API's search start there.
        app.engineService!!.engine!!.gps.run { SYS_SetCarPos_ForSearch(306966, 2769662); SYS_SetCarPos(306966, 2769662) }
        // The device's speech service, which the map checks for before it opens the screen.
        val service = ComponentName("speech", "speech.Recognizer")
        shadowOf(app.packageManager).addServiceIfNotPresent(service)
        shadowOf(app.packageManager).addIntentFilterForService(service, IntentFilter(RecognitionService.SERVICE_INTERFACE))
        // Animations off: the listening mic would otherwise pulse in every frame the test runs.
        Settings.Global.putFloat(app.contentResolver, Settings.Global.ANIMATOR_DURATION_SCALE, 0f)
        val screen = Robolectric.buildActivity(VrVoiceMainActivity::class.java, VrVoiceMainActivity.newIntent(app, false, false, false)).setup().get()

        fun say(text: String, on: VrVoiceMainActivity = screen) {
            // The mic pulses while the screen listens.
            waitFor { ComposeScreen.nodes(on).any { it.config.getOrNull(SemanticsProperties.ContentDescription)?.contains("Pulsating Red Circle") == true } }
            val heard = Bundle().apply { putStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION, arrayListOf(text)) }
            shadowOf(ShadowSpeechRecognizer.getLatestSpeechRecognizer()).triggerOnResults(heard)
        }
        say("Zoo")
        waitFor { "請選擇!" in ComposeScreen.texts(screen) }
        // The list composes its rows when it is laid out, which the host here does only when asked.
        fun layout(view: View) { (view as? ViewRootForTest)?.measureAndLayoutForTest(); (view as? ViewGroup)?.children?.forEach(::layout) }
        layout(screen.window.decorView)
        // The row shows its place's distance from the car (Taipei 101 to the zoo).
        assertTrue(ComposeScreen.texts(screen).any { it.trim() == "4.3km" })
        say("第一個")
        waitFor { shadowOf(screen).peekNextStartedActivity()?.component?.className == RouteActivity::class.java.name }
        assertEquals("Taipei Zoo", TargetPointUtil.getRouteState().destPoint?.targetName)

        // A place the map data lacks is found by the web API's voice search and listed (the stand-in had no answer for it).
        val online = Robolectric.buildActivity(VrVoiceMainActivity::class.java, VrVoiceMainActivity.newIntent(app, false, false, false)).setup().get()
        say("我要去Raohe", online)
        waitFor { layout(online.window.decorView); ComposeScreen.texts(online).any { it.trim() == "Raohe Night Market" } }

        // Never signed in and the web API unreachable, a place the map data lacks finds nothing (the online search's null reply ended the app).
        SecureSettingManager.getInstance(app).clearAll(app)
        api.unreachable()
        val offline = Robolectric.buildActivity(VrVoiceMainActivity::class.java, VrVoiceMainActivity.newIntent(app, false, false, false)).setup().get()
        say("Qwertz", offline)
        waitFor { ViewModelProvider(offline)[SearchViewModel::class.java].searchState.value == SearchViewModel.ViewState.Empty }
        // Found nothing, it asks again (it stayed dimmed, never listening), and closes when the retries run out.
        say("Qwertz", offline)
        say("Qwertz", offline)
        waitFor { offline.isFinishing }
    }
}
