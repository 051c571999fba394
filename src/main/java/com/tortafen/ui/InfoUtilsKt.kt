/*
 * Extension helpers for PoiInfoActivity. One starts a coroutine in the activity's lifecycle scope,
 * which is cancelled with that lifecycle, to fetch all history entries. The other builds a
 * UIBrowser intent for a map URL made from a coordinate and a bearing.
 */
@file:JvmName("InfoUtilsKt")

package com.tortafen.ui

import android.content.Intent
import androidx.lifecycle.lifecycleScope
import app.data2.HistoryRepositoryProvider
import com.tortafen.ui.info.PoiInfoActivity
import com.tortafen.ui.info.UIBrowser
import kotlinx.coroutines.launch

fun PoiInfoActivity.observeInfo() {
    lifecycleScope.launch {
        val dataSource = HistoryRepositoryProvider.getRepository(this@observeInfo)

        dataSource.fetchAll()
    }
}

fun PoiInfoActivity.buildMapsIntent(lon: Double, lat: Double, bearing: Int, poiName: String?): Intent {
    // Callers pass longitude first; the URL puts latitude first. For example, lon 121.5 and lat
    // 25.0 give "25.0,121.5".
    val coordinateUrl = "" + lat + "," + lon
    // The bearing goes after "12," in the cbp value, so bearing 90 yields cbp=12,90,,1,.
    val mapsUrl = "https://www.google.com.tw/maps?t=k&layer=c&cbll=$coordinateUrl&cbp=12," + bearing + ",,1,"

    return UIBrowser.newIntent(this, poiName, mapsUrl, false, true)
}
