/*
 * Builds the main settings list and opens each sub-setting screen from it. onGetTemplate creates
 * one row per setting with buildRow, and each row's click block calls an add*Row method. That
 * method passes showMessage the shared category, a per-row action resource and a block that pushes
 * the matching screen. The routing row's title comes from RoutingModeSettings.isNaviRunning, read
 * while the template is built. The flag passed to the routing and vehicle-type screens comes from
 * the same call, read again at click time. The GPS source row is added only when the host API
 * check passes, so the list holds six or seven rows.
 */
package com.tortafen.car.navigation.car.screen.setting

import androidx.annotation.StringRes
import androidx.car.app.CarContext
import androidx.car.app.Screen
import androidx.car.app.model.Action
import androidx.car.app.model.Header
import androidx.car.app.model.ItemList
import androidx.car.app.model.ListTemplate
import androidx.car.app.model.Row
import androidx.car.app.model.Template
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import app.car.ext.buildRow
import app.car.ext.getStringRes
import app.car.ext.showMessage
import app.car.ext.trackPage
import app.car.screen.RoutingModeSettings
import app.dortatec.CarUiHelper
import com.tortafen.naviking.telemetrics.R

class SettingsScreen(carContext: CarContext) : Screen(carContext), DefaultLifecycleObserver {

    companion object {
        const val MAX_ROWS = 8
        /**
         * Every row's showMessage call uses this one category, so only the action resource tells
         * the rows apart.
         */
        @StringRes private val categoryTitleRes = R.string.auto_ga_category_setting_main
    }

    /**
     * Supplies both the navigation-running flag and the string resource for the routing row's
     * title.
     */
    private val settingsStore = RoutingModeSettings()

    init {
        lifecycle.addObserver(this)
    }

    /**
     * Returns the builder so calls can be chained; when the host check fails, the row is left out
     * with nothing in its place.
     */
    private fun ItemList.Builder.addRowIfAllowed(row: Row): ItemList.Builder {
        if (CarUiHelper.CarHardwareHelper.isHostApiAtLeast3(carContext)) {
            addItem(row)
        }
        return this
    }

    /**
     * isRouteEnabled is read at click time, not when the list was built.
     */
    private fun openCarTypeScreen() {
        screenManager.push(SettingsCarTypeScreen(carContext, isRouteEnabled()))
    }

    /**
     * needReplan becomes the routing screen's enableRouting, which it hands to replan.
     */
    private fun openRoutingModeScreen(needReplan: Boolean, naviRunningTitle: String) {
        screenManager.push(SettingsRoutingModeScreen(carContext, needReplan, naviRunningTitle))
    }

    /**
     * Despite the name, this is the row's click handler. It records the action under
     * categoryTitleRes and gives the screen push to showMessage as its block. The other add*Row
     * methods follow the same pattern.
     */
    private fun addNaviVoiceRow(screen: SettingsScreen) {
        screen.showMessage(categoryTitleRes, R.string.auto_ga_event_action_navi_voice) {
            screen.openVoiceScreen()
        }
    }

    private fun addMapResolutionRow(screen: SettingsScreen) {
        screen.showMessage(categoryTitleRes, R.string.auto_ga_event_action_map_resolution) {
            screen.openResolutionScreen()
        }
    }

    private fun addGpsSourceRow(screen: SettingsScreen) {
        screen.showMessage(categoryTitleRes, R.string.auto_ga_event_action_use_car_gps) {
            screen.openUseCarGpsScreen()
        }
    }

    /**
     * naviRunningTitle is the value computed when the template was built, while isRouteEnabled is
     * read again at click time. The two can disagree if navigation starts or stops in between.
     */
    private fun addRoutingModeRow(
        screen: SettingsScreen,
        naviRunningTitle: String
    ) {
        screen.showMessage(categoryTitleRes, R.string.auto_ga_event_action_routing_mode) {
            screen.openRoutingModeScreen(screen.isRouteEnabled(), naviRunningTitle)
        }
    }

    private fun addViewModeRow(screen: SettingsScreen) {
        screen.showMessage(categoryTitleRes, R.string.auto_ga_event_action_view_mode) {
            screen.openNaviModeScreen()
        }
    }

    private fun addVehicleTypeRow(screen: SettingsScreen) {
        screen.showMessage(categoryTitleRes, R.string.auto_ga_event_action_vehicle_type) {
            screen.openCarTypeScreen()
        }
    }

    private fun addRoadPreviewRow(screen: SettingsScreen) {
        screen.showMessage(categoryTitleRes, R.string.auto_ga_event_action_road_preview) {
            screen.openRoadPreviewScreen()
        }
    }

    private fun openResolutionScreen() {
        screenManager.push(SettingResolutionChangeScreen(carContext))
    }

    private fun openRoadPreviewScreen() {
        screenManager.push(SettingRoadPreviewScreen(carContext))
    }

    private fun openUseCarGpsScreen() {
        screenManager.push(UseCarGpsScreen(carContext))
    }

    private fun openNaviModeScreen() {
        screenManager.push(SettingsNaviModeScreen(carContext))
    }

    private fun openVoiceScreen() {
        screenManager.push(SettingsVoiceScreen(carContext))
    }

    /**
     * Maps the navigation-running state to the string resource used for the routing row's title.
     */
    @StringRes
    fun getRoutingModeTitleRes(needReplan: Boolean): Int {
        return settingsStore.getRoutingModeTitle(needReplan)
    }

    fun isRouteEnabled(): Boolean {
        return settingsStore.isNaviRunning()
    }

    override fun onCreate(owner: LifecycleOwner) {
        super.onCreate(owner)
    }

    override fun onGetTemplate(): Template {
        val listBuilder = ListTemplate.Builder()
        val itemList = ItemList.Builder()
        // Kept so the click lambdas below pass the screen explicitly to the add*Row helpers.
        val screen = this

        val rowNaviVoiceSetting = buildRow("導航語音") {
            addNaviVoiceRow(screen)
        }.build()

        // Computed once and used twice: as this row's label, and through addRoutingModeRow as the
        // grid title of SettingsRoutingModeScreen.
        val naviRunningTitle = getStringRes(getRoutingModeTitleRes(isRouteEnabled()))
        val rowRoutingMode = buildRow(naviRunningTitle) {
            addRoutingModeRow(screen, naviRunningTitle)
        }.build()

        val rowNaviViewMode = buildRow("導航視角") {
            addViewModeRow(screen)
        }.build()

        val rowVehicleType = buildRow("車種") {
            addVehicleTypeRow(screen)
        }.build()

        val rowRoadPreview = buildRow("路口圖") {
            addRoadPreviewRow(screen)
        }.build()

        val rowMapResolution = buildRow("地圖比例") {
            addMapResolutionRow(screen)
        }.build()

        val rowUseCarGps = buildRow("GPS來源設定") {
            addGpsSourceRow(screen)
        }.build()

        // Insertion order sets the display order, which differs from the order in which the rows
        // are built above; e.g. the vehicle type row is built fourth but shown second.
        itemList.apply {
            addItem(rowNaviVoiceSetting) // 位置 1: 導航語音設定

            addItem(rowVehicleType) // 位置 2: 車種設定

            addItem(rowRoutingMode) // 位置 3: 路徑規劃

            addItem(rowNaviViewMode) // 位置 4: 導航視角

            addItem(rowRoadPreview) // 位置 5: 路口圖

            addItem(rowMapResolution) // 位置 6: 地圖比例

            // As the last row, leaving it out on older hosts shifts no other row's position.
            addRowIfAllowed(rowUseCarGps) // 位置 7: GPS來源設定
        }

        return listBuilder
            .setSingleList(itemList.build())
            .setHeader(Header.Builder()
                .setTitle(getStringRes(R.string.auto_title_setting_main))
                .setStartHeaderAction(Action.BACK)
                .build())
            .build()
    }

    override fun onStart(owner: LifecycleOwner) {
        super.onStart(owner)
        // Tracked on every start, so coming back from any sub-setting screen records the main
        // settings page again.
        trackPage(getStringRes(R.string.auto_ga_screen_setting_main))
    }

    override fun onResume(owner: LifecycleOwner) {
        super.onResume(owner)
    }

    override fun onPause(owner: LifecycleOwner) {
        super.onPause(owner)
    }

    override fun onStop(owner: LifecycleOwner) {
        super.onStop(owner)
    }

    override fun onDestroy(owner: LifecycleOwner) {
        super.onDestroy(owner)
    }
}
