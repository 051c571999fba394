/*
 * Shows the customer service contact page with three actions: email feedback, a free call and a
 * paid call. Each handler takes a View, which fits the signature that layout onClick attributes
 * require. The two call handlers read their phone numbers from string resources and pass them to
 * AppUtils to dial.
 */
package com.tortafen.ui.settings

import android.os.Bundle
import android.view.Menu
import android.view.View
import app.extensions.getNaviKingApp
import com.tortafen.naviking.telemetrics.R
import com.tortafen.ui.ActionBarMenus
import com.tortafen.ui.NaviBaseActivity
import com.tortafen.utility.AppUtils
import com.tortafen.utility.SupportInfoUtils

/**
 * Settings > Contact Customer Service.
 */
class UIContactCustomerService : NaviBaseActivity() {

    /**
     * Passes the number through unchanged, so the number shown and the number dialed come from the
     * same string resource.
     */
    private fun dialNumber(number: String) {
        AppUtils.dialPhoneNumber(this, number)
    }

    override fun getLayoutResId(): Int = R.layout.info_contact_customer_service

    override fun getPageName(): String = getString(R.string.ga_page_view_pref_contact_customer_service)

    override fun onReady() {}

    override fun parseArgs(bundle: Bundle?) {}

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setMenuOptions(0)
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        if (this.menu == null) {
            this.menu = menu
        }
        // Unlike the About screens, this page adds the back-to-map action without checking
        // hasPermissionState().
        ActionBarMenus.addActionItems(menu, ActionBarMenus.ACTION_BACK_TO_MAP_ACTIVITY)
        return true
    }

    fun onClickContactByEmail(view: View) {
        // The feedback intent is built from both the application and this activity, then launched
        // through startActivityNoEntry.
        startActivityNoEntry(SupportInfoUtils.createFeedbackIntent(getNaviKingApp(), this))
    }

    fun onClickFreeCall(view: View) {
        dialNumber(getString(R.string.ui_free_customer_service_phone_number))
    }

    fun onClickPayCall(view: View) {
        dialNumber(getString(R.string.ui_customer_service_phone_number))
    }
}
