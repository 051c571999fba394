/*
 * Hosts the voice-language settings screen as Compose content inside a classic activity layout,
 * with one TtsPlayerViewModel shared by the screen and the activity. While the activity is at
 * least STARTED it collects the view model's events and opens the login screen when the empty TTS
 * state arrives. A new intent to the running activity calls release on the view model.
 */
package com.tortafen.ui.settings

import android.content.Intent
import android.os.Bundle
import androidx.activity.viewModels
import androidx.compose.ui.platform.ComposeView
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import app.settings.viewmodel.TtsPlayerViewModel
import app.settings.voice.PrefSettingVoiceRoute
import app.settings.voice.TtsSealedState
import app.theme2.naviKingTheme
import com.tortafen.naviking.telemetrics.R
import com.tortafen.ui.login.UILoginMain
import com.tortafen.utility.MapVersion
import kotlinx.coroutines.launch
import ui.compose.component.UnscaledFontProvider

class UiPrefSettingVoiceLanguage : InjectableVoiceLanguageActivity() {
    override fun getLayoutResId() = R.layout.layout_compose

    override fun getPageName() = getString(R.string.ga_page_view_pref_voice)

    override fun setLayout(viewId: Int) {
        super.setLayout(viewId)
        // The lambda passed to the route asks whether the map data is current each time the screen
        // calls it.
        findViewById<ComposeView>(R.id.composeView).setContent {
            UnscaledFontProvider {
                naviKingTheme {
                    PrefSettingVoiceRoute(viewModel = viewModel) {
                        isVoiceLanguageSupported()
                    }
                }
            }
        }
    }

    /**
     * The delegate creates the view model lazily, so setLayout and onCreate both receive the same
     * activity-scoped instance.
     */
    private val viewModel: TtsPlayerViewModel by viewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val events = viewModel.events
        lifecycleScope.launch {
            // Collection is cancelled when the activity stops and restarted on each return to
            // STARTED.
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                events.collect {
                    when (it) {
                        // Because the trailing let turns this when into an expression, it must
                        // cover every TtsSealedState subtype, so adding a subtype fails
                        // compilation until it is handled here.
                        TtsSealedState.TtsEmptyState -> onStateReady()
                    }.let {}
                }
            }
        }
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        viewModel.release()
    }


    override fun onReady() {
        // no-op
    }

    private fun onStateReady() {
        startActivity(UILoginMain.createLoginIntent(this, 36))
    }

    private fun isVoiceLanguageSupported(): Boolean {
        // The check reads from the application context, not the activity.
        return MapVersion.isMapUpToDate(application)
    }

    override fun parseArgs(args: Bundle?) {
        // no-op
    }
}
