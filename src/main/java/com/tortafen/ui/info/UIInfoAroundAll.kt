/*
 * Shows every first-level search kind in a multi-select grid supplied to CityFilterActivity, and
 * opens the sub-category screen for a tapped kind. It passes along the projected coordinates it
 * received in its intent. Grid labels and click positions both come from kindList, so position n
 * always refers to kindList[n].
 */
package com.tortafen.ui.info

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import com.tortafen.engine.search.KindSearch
import com.tortafen.naviking.telemetrics.R

class UIInfoAroundAll : CityFilterActivity() {

    companion object {
        fun createIntent(ctx: Context, projectLat: Int, projectLon: Int): Intent {
            return Intent(ctx, UIInfoAroundAll::class.java).apply {
                putExtra("mProjectLat", projectLat)
                putExtra("mProjectLon", projectLon)
            }
        }
    }

    private val kindList = KindSearch.getKind1List()
    /**
     * These stay -1 when args is null or an extra is missing, and -1 is then forwarded unchanged
     * to the sub-category screen.
     */
    private var projectLat = -1
    private var projectLon = -1

    override fun getPageName(): String = getString(R.string.ga_page_view_around_all)

    override fun getCityNames(): Array<String> =
        kindList.map { it.kind1_name }.toTypedArray()

    override fun isMultiSelect(): Boolean = true

    override fun onGridItemClick(v: View?, position: Int, id: Long) {
        val gridInfo =  kindList[position]
        val code = gridInfo.kind_code
        showAlertWithTitle(R.string.ga_category_around, R.string.ga211_action_around_click_more, gridInfo.kind1_name)
        // The selected kind_code and both coordinates go to the sub-category screen.
        startActivity(UiInfoAroundAllSubCate.createIntent(this, projectLat, projectLon, code))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        populateGrid()
    }

    override fun parseArgs(args: Bundle?) {
        if (args == null) {
            return
        }
        // These keys must match the ones written by createIntent here and by
        // UIInfoAroundQuick.createIntent.
        projectLat = args.getInt("mProjectLat", -1)
        projectLon = args.getInt("mProjectLon", -1)
    }
}
