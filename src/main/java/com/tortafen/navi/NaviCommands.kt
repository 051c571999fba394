/*
 * Forwards road-text and pause/resume calls to NaviBridge, and prepares a navigation session
 * through NaviController. initNavi does nothing unless the application context is NaviKingApp with
 * a loaded engine.
 */
package com.tortafen.navi

import android.content.Context
import app.navi2.NaviBridge
import com.tortafen.NaviKingApp
import app.navi.route.VehicleTypeManager
import app.navi.NaviStopOption

/**
 * 導航相關的單行轉接。
 */
object NaviCommands {

    fun getCurrentRoadName(): String = NaviBridge.RoadInfo.getProxyString()
    fun getRoadNumber(): String? = NaviBridge.RoadInfo.getRoadNameWithNumber()
    fun getHouseNumber(): String = NaviBridge.RoadInfo.getHouseNumberText()
    fun getRoadMileageNumber(): String = NaviBridge.RoadInfo.getRoadMileageText()

    fun pauseNavi() {
        NaviBridge.Guide.pauseNavi()
    }

    fun resumeNavi() {
        NaviBridge.Guide.resumeNavi()
    }

    fun initNavi(context: Context, option: NaviStopOption) {
        val engine = context.applicationContext.let {
            (it as? NaviKingApp)
        }?.engineService?.engine ?: return

        // Guide mode 1 is what NaviController treats as navigating, so running guidance is
        // cancelled before the session is reset.
        if (NaviController.naviType == 1) {
            NaviBridge.Guide.cancelGuide()
        }

        val currentModel = VehicleTypeManager.createRouteOptionState(context)
        NaviController.getInstance(engine).initSession(
            context,
            engine,
            option,
            currentModel
        )

        NaviSettings.markAllReady()
    }
}
