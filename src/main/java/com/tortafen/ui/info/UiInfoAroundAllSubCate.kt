/*
 * Shows a grid of the second-level kinds found under one first-level kind code and opens a kind
 * search result for the tapped entry. parseArgs reads the kind code and projected coordinates from
 * the extras that createIntent writes. getCityNames loads the kind list and returns its names, and
 * the click handler indexes the same list by grid position before forwarding the kind and
 * coordinates.
 */
package com.tortafen.ui.info

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import com.tortafen.engine.search.KindSearch
import com.tortafen.engine.struct.NDB_KIND_INFO
import com.tortafen.naviking.telemetrics.R
import model2.NdbKindInfoParcel
import app.parking.SearchKindState

class UiInfoAroundAllSubCate : CityFilterActivity() {
    private var kindCode = 0
    private var projectLat = -1
    private var projectLon = -1
    private var kindList: ArrayList<NDB_KIND_INFO>? = null

    companion object {
        fun createIntent(activity: Activity?, projectLat: Int, projectLon: Int, kindCode: Int): Intent {
            return Intent(activity, UiInfoAroundAllSubCate::class.java).apply {
                putExtra(SearchKindState.kind1CodeKey, kindCode)
                // These keys must match the ones parseArgs reads; a missing coordinate falls back
                // to -1 and a missing kind code to 0.
                putExtra("mProjectLat", projectLat)
                putExtra("mProjectLon", projectLon)
            }
        }
    }

    override fun getPageName(): String {
        return getString(R.string.ga_page_view_around_all)
    }

    override fun getCityNames(): Array<String> {
        // Stored so onGridItemClick can map a grid position back to its kind; the names below keep
        // the list's order, so positions stay aligned.
        kindList = ArrayList(KindSearch.getKind2List(kindCode))

        // 回傳名稱以陣列回傳
        val nameList = ArrayList<String>(kindList!!.size)
        kindList!!.forEach { nameList.add(it.kind2_name) }
        return nameList.toTypedArray()
    }

    override fun getColumnCount(): Int {
        // Two columns in portrait, three otherwise.
        return if (isPortrait()) 2 else 3
    }

    override fun parseArgs(extrasBundle: Bundle?) {
        if (extrasBundle == null) return

        projectLat = extrasBundle.getInt("mProjectLat", -1)
        projectLon = extrasBundle.getInt("mProjectLon", -1)
        kindCode = extrasBundle.getInt(SearchKindState.kind1CodeKey, 0)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        populateGrid()
    }

    override fun onGridItemClick(view: View?, position: Int, id: Long) {
        val kindInfo = kindList?.get(position)
        val kind2Name = kindInfo?.kind2_name
        val parcel = NdbKindInfoParcel(kindInfo)
        showAlertWithTitle(
            R.string.ga_category_around,
            R.string.ga211_action_around_click_more,
            kind2Name
        )
        val intent = UIInfoSearchKindResult.IntentFactory.createKindIntent(
            this, parcel,
            kind2Name, projectLat, projectLon
        )
        startActivity(intent)
    }
}
