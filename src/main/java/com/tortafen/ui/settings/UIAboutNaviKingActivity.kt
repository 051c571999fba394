/*
 * Shows the Compose version of the About page. The screen route receives the logo drawable and
 * this activity as its Listener, and the terms and privacy callbacks each get a URL from
 * AppSettings. They then open that URL in UIBrowser, titled with the matching string resource.
 */
package com.tortafen.ui.settings

import android.os.Bundle
import android.view.Menu
import aboutscreen.UIAboutNaviKingScreenRoute
import app.callback.Listener
import app.extensions.hasPermissionState
import app.theme2.naviKingTheme
import com.tortafen.naviking.telemetrics.R
import com.tortafen.ui.ActionBarMenus
import com.tortafen.ui.ComposeActivity
import com.tortafen.ui.info.UIBrowser
import com.tortafen.utility.AppSettings

/**
 * Compose about screen; the listener callbacks open the terms and privacy policy pages.
 */
class UIAboutNaviKingActivity : ComposeActivity(), Listener {

    override fun parseArgs(bundle: Bundle?) {}
    override fun onReady() {}

    override fun onTermsClick() {
        val url = AppSettings.getNaviKingTermsUrl(this)
        openBrowser(R.string.naviking_terms, url)
    }

    override fun onPrivacyPolicyClick() {
        val url = AppSettings.getPrivacyPolicyUrl(this)
        openBrowser(R.string.tortafen_privacy_policy, url)
    }

    /**
     * Resolves the title resource to text before building the UIBrowser intent, then starts it.
     */
    private fun openBrowser(titleResId: Int, url: String) {
        val intent = UIBrowser.newIntent(
            this, getString(titleResId), url, false
        )
        startActivity(intent)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setMenuOptions(0)
        // Sets the content after the menu options, with the route wrapped in the app theme.
        setComposeContent {
            naviKingTheme {
                UIAboutNaviKingScreenRoute(R.drawable.tm_logo, this)
            }
        }
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        if (this.menu == null) this.menu = menu
        // The back-to-map action is skipped when hasPermissionState() is true.
        if (!hasPermissionState()) {
            ActionBarMenus.addActionItems(menu, ActionBarMenus.ACTION_BACK_TO_MAP_ACTIVITY)
        }
        return true
    }
}
