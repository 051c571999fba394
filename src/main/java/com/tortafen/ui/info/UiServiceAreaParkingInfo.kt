/*
 * Browser page that adds one action bar item. Selecting the item passes an analytics category and
 * event to showAlert, then opens the POI info screen built from a fixed text value.
 */
package com.tortafen.ui.info

import android.content.Context
import android.content.Intent
import android.view.Menu
import android.view.MenuItem
import com.tortafen.naviking.telemetrics.R

class UiServiceAreaParkingInfo : UIBrowser() {

    /**
     * Only needs to differ from other item ids that onOptionsItemSelected compares.
     */
    private val menuItemId = 9999

    private fun openParkingInfo() {
        showAlert(
            R.string.ga_category_service_area,
            R.string.ga_event_service_area_web_action_view_poi)

        startActivity(
            PoiInfoActivity2.IntentFactory.createFromText(
            this,
            UIInfoPOIInfo::class.java,
            "BRJX9Q"
        ))
    }

    override fun getPageName(): String = getString(R.string.ga_page_name_service_area)

    /**
     * Clearing first means repeated calls leave exactly one custom item in the menu.
     */
    override fun updateNavigationMenu() {
        menu?.clear()
        menu?.add(
            Menu.NONE,
            menuItemId,
            Menu.NONE,
            R.string.acton_bar_item_service_area_info
        )?.setIcon(R.drawable.head_icon_info)?.setShowAsAction(
            MenuItem.SHOW_AS_ACTION_IF_ROOM
                    or MenuItem.SHOW_AS_ACTION_WITH_TEXT)
    }

    /**
     * Returns true for every item, whether or not it was this screen's item.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        super.onOptionsItemSelected(item)

        if (item.itemId == menuItemId) {
            openParkingInfo()
        }

        return true
    }

    companion object {
        /**
         * The keys "page_title_name" and "BrowserUrl" are the extras this browser screen is
         * launched with.
         */
        fun createIntent(ctx: Context?, pageTitleName: String?, browserUrl: String?): Intent {
            return Intent(ctx, UiServiceAreaParkingInfo::class.java)
                .putExtra("page_title_name", pageTitleName)
                .putExtra("BrowserUrl", browserUrl)
        }
    }
}
