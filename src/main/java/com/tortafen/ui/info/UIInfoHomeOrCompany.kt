/*
 * Shows the settings screen for either the home or the company address, and picks the variant from
 * the entry type held by the base activity. initViews binds the views. onCreate then fills the
 * title, icon, button labels and texts for the chosen variant. onReady makes the address button
 * open the target-selection screen. The same home-or-company choice also picks the page name, and
 * createIntent builds the intent that carries the entry type into this screen.
 */
package com.tortafen.ui.info

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import com.tortafen.naviking.telemetrics.R
import com.tortafen.ui.EntryType
import com.tortafen.ui.NaviBaseActivity

class UIInfoHomeOrCompany : NaviBaseActivity() {

    /**
     * Bound in initViews, and every use goes through a safe call, so before binding the setters
     * below change nothing.
     */
    private var typeIcon: ImageView? = null
    private var addrButton: Button? = null
    private var currentLocButton: Button? = null
    private var notSetText: TextView? = null
    private var infoText: TextView? = null

    private fun showHomeUi() {
        actionBar?.setTitle(R.string.ui_name_login_go_home)
        typeIcon?.setImageResource(R.drawable.icon_home)
        addrButton?.setText(R.string.ui_btn_set_home_addr)
        currentLocButton?.setText(R.string.ui_btn_set_current_loc_to_home)
        notSetText?.setText(R.string.ui_tv_not_set_home_yet)
        infoText?.setText(R.string.ui_tv_home_info)
    }

    private fun showCompanyUi() {
        actionBar?.setTitle(R.string.ui_name_login_go_to_company)
        typeIcon?.setImageResource(R.drawable.icon_office)
        addrButton?.setText(R.string.ui_btn_set_company_addr)
        currentLocButton?.setText(R.string.ui_btn_set_current_loc_to_company)
        notSetText?.setText(R.string.ui_tv_not_set_company_yet)
        infoText?.setText(R.string.ui_tv_company_info)
    }

    private fun showHomeOrCompanyUi() {
        // Only GO_HOME and SETTING_HOME count as home; every other entry type gets the company
        // strings and icon.
        if (isHomeEntry2) showHomeUi() else showCompanyUi()
    }

    override fun getLayoutResId(): Int = R.layout.info_home_or_company

    override fun getPageName(): String {
        return if (isHomeEntry2) {
            getString(R.string.ga_page_view_pref_home_setting)
        } else {
            getString(R.string.ga_page_view_pref_office_setting)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        showHomeOrCompanyUi()
    }

    override fun parseArgs(args: Bundle?) {
        // null operation
    }

    override fun onReady() {
        addrButton?.setOnClickListener { launchSelectTarget(this, it) }
    }

    /**
     * Computed from entryType on each read, so it follows whatever value the base activity holds
     * at that moment.
     */
    val isHomeEntry2: Boolean
        get() = entryType == EntryType.ENTRY_TYPE_GO_HOME || entryType == EntryType.ENTRY_TYPE_SETTING_HOME

    override fun initViews() {
        super.initViews()
        typeIcon = findViewById(R.id.my_type_icon)
        addrButton = findViewById(R.id.btn_input_addr)
        currentLocButton = findViewById(R.id.btn_set_current_location)
        notSetText = findViewById(R.id.tv_not_set_yet)
        infoText = findViewById(R.id.tv_more_explain)
    }

    companion object {
        fun createIntent(ctx: Context, targetActivityClass: Class<*>, entryType: EntryType): Intent {
            return Intent(ctx, targetActivityClass).apply {
                // The entry type travels as its ordinal int under the key EntryType, so the
                // receiver must map it back with the same enum order; CLEAR_TOP is assigned,
                // replacing any earlier flags.
                putExtra("EntryType", entryType.ordinal)
                flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
            }
        }

        private fun launchSelectTarget(company: UIInfoHomeOrCompany, view: View) {
            val intent = UiSelectTarget.createIntent(company)
            // Assigning flags overwrites any flags UiSelectTarget.createIntent set, leaving only
            // SINGLE_TOP.
            intent.flags = Intent.FLAG_ACTIVITY_SINGLE_TOP
            company.startActivity(intent)
        }
    }
}
