/*
 * Shows two HighwayFragment pages in the inherited pager and links them both ways with action bar
 * tabs. Selecting a tab moves the pager, and the base class's page listener moves the tab back.
 * The page index comes from launch arguments and is updated on each page change. It is reapplied
 * in onCreate and onResume. Tabs and adapter are rebuilt on every configuration change.
 */
package com.tortafen.ui.kmpt

import android.app.ActionBar
import android.app.FragmentTransaction
import android.content.res.Configuration
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import androidx.annotation.StringRes
import androidx.fragment.app.Fragment
import app.extensions.hasPermissionState
import app.ui.highway.HighwayFragment
import com.tortafen.naviking.telemetrics.R
import com.tortafen.ui.ActionBarMenus
import com.tortafen.utility.AnalyticsLogger

class UiKmptMain : TabPagerActivity() {

    /**
     * Read from "kmpt_main_page_index" in parseArgs and overwritten on every page selection, so
     * selectInitialPage restores the last page shown.
     */
    private var pageIndex = 0
    // Page whose fragment is created in auto mode
    private var autoPageIndex = 0
    /**
     * Stays null unless parseArgs gets a non-null bundle; then it holds "kmpt_name", or the given
     * default when that key is missing.
     */
    var kmptName: String? = null
        private set

    /**
     * Appends the tab at the end, so the order of calls sets each tab's position.
     */
    private fun ActionBar.addTab(listener: ActionBar.TabListener, @StringRes titleRes: Int) {
        addTab(
            newTab().setText(titleRes).setTabListener(listener)
        )
    }

    private fun setupTabs() {

        actionBar?.run {
            navigationMode = ActionBar.NAVIGATION_MODE_TABS

            val tabListener = object : ActionBar.TabListener {

                override fun onTabSelected(tab: ActionBar.Tab, ft: FragmentTransaction) {
                    // Tab positions match pager indexes. Setting currentItem fires the base
                    // listener, which selects this same tab again.
                    pager?.currentItem = tab.position
                }

                override fun onTabUnselected(tab: ActionBar.Tab, ft: FragmentTransaction) {}

                override fun onTabReselected(tab: ActionBar.Tab, ft: FragmentTransaction) {}
            }

            // Highway is at position 0 and urban road at 1, which matches the adapter's two pages.
            addTab(tabListener, R.string.ui_name_highway)
            addTab(tabListener, R.string.ui_name_urban_road)

            // Runs only when an action bar exists, because it sits inside run. A new adapter
            // replaces the old one on each call.
            pager?.adapter =
                TabPagerAdapter(supportFragmentManager)
        }
    }

    @Suppress("deprecation")
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)

        // Without an action bar there are no tabs to rebuild.
        val actionBar = actionBar ?: return
        actionBar.removeAllTabs()
        setupTabs()
    }

    @Suppress("deprecation")
    private fun selectInitialPage() {
        // For example, a pageIndex of 1 from the arguments opens the second page.
        pager?.currentItem = pageIndex
    }

    override fun parseArgs(bundle: Bundle?) {
        super.parseArgs(bundle)

        bundle ?: return
        pageIndex = bundle.getInt("kmpt_main_page_index", 0)
        kmptName = bundle.getString("kmpt_name", "")
    }

    override fun createFragment(index: Int): Fragment {
        // With autoPageIndex 0, page 0 gets HighwayFragment(true) and page 1 gets
        // HighwayFragment(false).
        val codeTypeAuto = index == autoPageIndex
        return HighwayFragment(codeTypeAuto)
    }

    override fun getPageName(): String {
        return getString(R.string.ga_page_kmpt_select)
    }

    override fun setPageIndex(index: Int) {
        pageIndex = index
    }

    override fun trackPageSelected(index: Int) {
        val simpleName = UiKmptMain::class.java.simpleName
        // The index is ignored, so every selection logs the same screen name.
        AnalyticsLogger.logScreenView(application, simpleName, getString(R.string.ga_page_kmpt_select))
    }

    override fun getLayoutResId(): Int {
        return R.layout.kmpt_main
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setupTabs()
        selectInitialPage()
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        // Only the first menu passed in is kept.
        if (this.menu == null) {
            this.menu = menu
        }

        // The back-to-map action is added only when hasPermissionState returns false.
        if (!hasPermissionState()) {
            ActionBarMenus.addActionItems(menu, ActionBarMenus.ACTION_BACK_TO_MAP_ACTIVITY)
        }

        return true
    }

    override fun onResume() {
        super.onResume()
        selectInitialPage()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        super.onOptionsItemSelected(item)

        when (item.itemId) {
            // Home closes the activity. Every item returns true whatever its id.
            android.R.id.home -> finish()
        }

        return true
    }
}
