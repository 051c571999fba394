/*
 * Shows version details by placing a Compose view inside an XML layout. The setLayout override
 * lets the base class inflate the layout first, then finds the ComposeView and renders
 * AboutVersion from the fields of VersionInfoViewModel. The view model comes from viewModels(), so
 * it is created lazily on first access and kept across configuration changes of this activity.
 */
package com.tortafen.ui.settings

import android.os.Bundle
import android.view.Menu
import androidx.activity.viewModels
import androidx.compose.material3.MaterialTheme
import androidx.compose.ui.platform.ComposeView
import app.extensions.hasPermissionState
import app.navigation2.AboutVersion
import com.tortafen.naviking.telemetrics.R
import com.tortafen.ui.ActionBarMenus
import settings.autozoom.VersionInfoViewModel

/**
 * About > version information, shown through a Compose view.
 */
class UIAboutNaviKingVersionInfo : InjectableAboutVersionActivity() {

    private val viewModel: VersionInfoViewModel by viewModels()

    override fun getLayoutResId(): Int = R.layout.info_about_naviking_version_info

    override fun parseArgs(bundle: Bundle?) {}
    override fun initViews() {}
    override fun onReady() {}

    /**
     * The lookup must come after super.setLayout, because the ComposeView exists only once the
     * layout has been set; calling it earlier would find nothing and fail on setContent.
     */
    override fun setLayout(res: Int) {
        super.setLayout(res)
        val composeView = findViewById<ComposeView>(R.id.about_version_compose_view)
        composeView.setContent {
            MaterialTheme {
                // This first read of viewModel, inside composition, is where the lazy delegate
                // creates the view model.
                val state = viewModel
                // The seven values are positional, so their order must match the AboutVersion
                // parameters.
                AboutVersion(
                    state.fullVersion,
                    state.versionName,
                    state.engineVersion,
                    state.onlineCameraVersion,
                    state.isCameraUpdateAvailable,
                    state.engineDbPath,
                    state.userDataPath
                )
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setMenuOptions(0)
        initVersionInfo()
    }

    private fun initVersionInfo() {}

    override fun getPageName(): String = getString(R.string.ga_page_view_pref_about_version)

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        if (this.menu == null) this.menu = menu
        // The back-to-map action is added only when hasPermissionState() is false.
        if (!hasPermissionState()) {
            ActionBarMenus.addActionItems(menu, ActionBarMenus.ACTION_BACK_TO_MAP_ACTIVITY)
        }
        return true
    }
}
