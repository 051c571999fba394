/*
 * Hosts a Compose screen for picking GPS log files and emailing them to support, with
 * LogFileViewModel shared by the UI and the activity. The route gets the view model, support
 * address, subject and device info; the view model replies with UiEvents that the activity
 * collects. SendEmail opens an email chooser under request code 100, whose return calls
 * requestExport(); FinishActivity closes the screen.
 */
package com.tortafen.ui.settings

import android.content.Intent
import android.content.res.Configuration
import android.os.Bundle
import androidx.activity.viewModels
import androidx.compose.ui.platform.ComposeView
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import app.extensions.getNaviKingApp
import app.extensions.getScreenSizeText
import app.extensions.toggleFullScreen
import app.logs.LogFileViewModel
import app.logs.SelectGpsFilesRoute
import app.logs.UiEvent
import app.theme2.naviKingTheme
import com.tortafen.naviking.telemetrics.R
import com.tortafen.utility.SupportInfoUtils
import kotlinx.coroutines.launch
import ui.compose.component.UnscaledFontProvider

class UISelectGpsFiles : InjectableGpsFilesActivity() {

    /**
     * Scoped to this activity, so the composable route and the event collector share one instance.
     */
    private val viewModel: LogFileViewModel by viewModels()

    override fun getLayoutResId(): Int = R.layout.layout_compose

    override fun getPageName(): String {
        return getString(R.string.ga_page_view_pref_contact_customer_service)
    }

    override fun parseArgs(bundle: Bundle?) {
        // no-op
    }

    override fun initViews() {
        // no-op
    }

    override fun onReady() {
        // no-op
    }

    override fun setLayout(layoutId: Int) {
        super.setLayout(layoutId)
        // Relies on super.setLayout having inflated a layout that holds R.id.composeView.
        findViewById<ComposeView>(R.id.composeView).setContent {
            UnscaledFontProvider {
                naviKingTheme {
                  SelectGpsFilesRoute(
                        viewModel = viewModel,
                        emailAddress = getString(R.string.ui_tv_tortafen_e_mail),
                        subject = SupportInfoUtils.getEmailSubject(),
                        appInfo = SupportInfoUtils.buildSupportInfo(this@UISelectGpsFiles.getNaviKingApp(), this@UISelectGpsFiles, this@UISelectGpsFiles.getScreenSizeText()),
                    )
                }
            }
        }
    }

    @Deprecated("Deprecated in Java")
    @Suppress("DEPRECATION")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only code 100, the email chooser's, is handled, and requestExport runs whatever the
        // resultCode, so cancelling the chooser triggers it too.
        when (requestCode) {
            100 -> viewModel.requestExport()
        }
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        toggleFullScreen()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setMenuOptions(0)
        // Collection is set up once in onCreate but only runs while the activity is STARTED.
        observeState()
    }

    private fun observeState() {
        val events = viewModel.events
        lifecycleScope.launch {
            // Cancelled below STARTED and restarted on return, so no chooser is launched and no
            // finish happens while stopped.
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                events.collect { event -> handleEvent(event) }
            }
        }
    }

    private fun handleEvent(event: UiEvent) {
        when (event) {
            is UiEvent.SendEmail -> {
                val emailIntent = Intent.createChooser(
                    SupportInfoUtils.createEmailIntent(
                        arrayOf(event.emailAddress),
                        event.subject,
                        event.appInfo,
                        event.uris,
                    ), "Send Email"
                )
                // Code 100 links the chooser's return to the export step in onActivityResult.
                startActivityForResultRaw(emailIntent, 100)
            }

            UiEvent.FinishActivity -> finish()
        }
    }

}
