/*
 * Shows info_demo_activity as a PoiInfoActivity2 page and finds its demo container once the base
 * views are set up. It targets the POI's WGS84 position.
 */
package com.tortafen.ui.demo

import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import com.tortafen.model.TargetPoint
import com.tortafen.naviking.telemetrics.R
import com.tortafen.navi.TargetPointUtil.TargetPointFactory
import com.tortafen.ui.info.PoiInfoActivity2

class UiNonDeveloperDemoActivity : PoiInfoActivity2() {
    private var demoLayoutGroup: LinearLayout? = null
    private var layoutParams: LinearLayout.LayoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)

    override fun getLayoutResId() = R.layout.info_demo_activity

    companion object {
        private var TAG = "Demo"
    }

    override fun getPageName(): String = "非開發人員測試頁面"

    /**
     * Passes an empty string and zero as the factory's other two arguments.
     */
    override fun getTargetPoint(): TargetPoint = TargetPointFactory.fromPosition(poiData.wgs84Position, "", 0)

    override fun initViews() {
        super.initViews()


        // The non-null cast throws if info_demo_activity has no demo_layout_group view, or if that
        // view is not a LinearLayout.
        demoLayoutGroup = findViewById<View>(R.id.demo_layout_group) as LinearLayout


    }

    override fun onBeforeAction() {}

}
