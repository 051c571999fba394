/*
 * Shows the classic, layout-based About page. initViews looks up the logo and the two link views,
 * and onReady attaches their click handlers. The terms and privacy links open the in-app browser
 * with URLs from AppSettings, and the logo counts taps. Because the view fields are nullable and
 * are reached through ?., a handler is attached only if initViews has already set that field
 * before onReady runs.
 */
package com.tortafen.ui.settings

import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.widget.ImageView
import android.widget.TextView
import app.extensions.hasPermissionState
import com.tortafen.naviking.telemetrics.R
import com.tortafen.ui.ActionBarMenus
import com.tortafen.ui.NaviBaseActivity
import com.tortafen.ui.demo.UIDemoActivity
import com.tortafen.ui.info.UIBrowser
import com.tortafen.utility.AppSettings
import com.tortafen.utility.MemberNavigationHelper

class UIAboutNaviKing : NaviBaseActivity() {

    private var logoImage: ImageView? = null
    private var termsLink: TextView? = null
    private var privacyLink: TextView? = null
    /**
     * Kept across taps for the life of the activity, and reset only after the personal settings
     * page has been opened.
     */
    private var clickCount: Int = 0

    /**
     * When useDemo is true, titleRes and url are ignored and the demo activity opens instead.
     */
    private fun openBrowser(titleRes: Int, url: String, useDemo: Boolean = false) {
        if (useDemo) {
            openDemo()
        } else {
            startActivity(
                UIBrowser.newIntent(this, getString(titleRes), url, false)
            )
        }
    }

    private fun openDemo() {
        startActivity(UIDemoActivity.start(this))
    }

    override fun getLayoutResId(): Int = R.layout.info_about_naviking_detail

    override fun getPageName(): String = getString(R.string.ga_page_view_about_naviking)

    override fun onReady() {
        termsLink?.setOnClickListener { openBrowser(R.string.naviking_terms, AppSettings.getNaviKingTermsUrl(this), false) }
        // Uses the default useDemo = false, so it behaves the same as the terms link.
        privacyLink?.setOnClickListener { openBrowser(R.string.tortafen_privacy_policy, AppSettings.getPrivacyPolicyUrl(this)) }
        logoImage?.setOnClickListener {
            // Every tap counts; the fifth one opens the personal settings for logged-in members.
            val loggedIn = MemberNavigationHelper.isLoggedIn(this)
            // Pre-increment, so this tap is already counted: the first tap yields 1, and the fifth
            // yields 5.
            val count = ++clickCount
            if (loggedIn && count == 5) {
                val i = Intent(this, UiPersonalSettingActivity::class.java)
                startActivity(i)
                clickCount = 0
            }
        }
    }

    override fun parseArgs(bundle: Bundle?) {}

    override fun initViews() {
        super.initViews()
        logoImage = findViewById<ImageView>(R.id.naviking_logo)
        termsLink = findViewById<TextView>(R.id.tv_registration_terms)
        privacyLink = findViewById<TextView>(R.id.tv_privacy_policy)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setMenuOptions(0)
    }
    
    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        // Keeps the first menu handed in; later calls do not replace the stored reference.
        if (this.menu == null) {
            this.menu = menu
        }

        // The back-to-map action is added only when hasPermissionState() is false.
        if (!hasPermissionState()) {
            ActionBarMenus.addActionItems(menu, ActionBarMenus.ACTION_BACK_TO_MAP_ACTIVITY)
        }
        return true
    }
}
