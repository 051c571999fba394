/*
 * Builds the car app's main settings list: a voice-navigation toggle, then rows that push
 * sub-screens for vehicle type, routing mode, view mode, junction preview and GPS source. Each row
 * hands its action to trackAction as a trailing block, together with the settings category and an
 * action id. Voice and routing-mode state are read and written through a NavigationPreferences
 * held by the screen. The vehicle-type preference both hides the vehicle-type row and picks the
 * routing-mode label. The GPS row depends on ListLayoutHelper.isAvailable.
 */
package com.tortafen.car.navigation.car.screen

import androidx.car.app.CarContext
import androidx.car.app.Screen
import androidx.car.app.model.Action
import androidx.car.app.model.ItemList
import androidx.car.app.model.ListTemplate
import androidx.car.app.model.Row
import androidx.car.app.model.Template
import androidx.car.app.model.Toggle
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import com.tortafen.car.navigation.car.screen.setting.UseCarGpsScreen
import com.tortafen.naviking.telemetrics.R
import e8.ListLayoutHelper
import g8.getLocalizedString
import g8.rowBuilder
import g8.trackAction
import g8.trackScreenView
import l8.NavigationPreferences

class SettingsScreen(carContext: CarContext) : Screen(carContext), DefaultLifecycleObserver {

    private val preferences = NavigationPreferences()

    init {
        // Registering itself as its own observer is what makes the onCreate override below run;
        // without it the screen view would never be tracked.
        lifecycle.addObserver(this)
    }

    override fun onGetTemplate(): Template {
        val builder = ListTemplate.Builder()

        // 第1項：導航語音開關
        val voiceNavigationRow = buildToggleRow(
            title = "導航語音",
            checked = isVoiceNavigationEnabled(carContext),
            listener = { checked ->
                trackAction(
                    category = R.string.auto_ga_category_setting_main,
                    action = R.string.auto_ga_event_action_navi_voice
                ) { setVoiceNavigation(carContext, checked) }
            }
        ).build()

        // 第2項：車種
        val carTypeRow = rowBuilder(
            title = "車種",
            onClick = {
                trackAction(
                    category = R.string.auto_ga_category_setting_main,
                    action = R.string.auto_ga_event_action_vehicle_type
                ) { openCarTypeScreen() }
            }
        ).build()

        // 第3項：路線類型（根據第2項狀態動態調整）
        val routingModeTitle = getLocalizedString(
            getRoutingModeLabelRes(isVehicleTypeHidden())
        )
        // The title is resolved once per template build and captured by the click lambda, so the
        // sub-screen gets the same text the row shows, while isVehicleTypeHidden() is read again
        // at click time.
        val routingModeRow = rowBuilder(
            title = routingModeTitle,
            onClick = {
                trackAction(
                    category = R.string.auto_ga_category_setting_main,
                    action = R.string.auto_ga_event_action_routing_mode
                ) { openRoutingModeScreen(isVehicleTypeHidden(), routingModeTitle) }
            }
        ).build()

        // 第4項：導航視角
        val naviModeRow = rowBuilder(
            title = "導航視角",
            onClick = {
                trackAction(
                    category = R.string.auto_ga_category_setting_main,
                    action = R.string.auto_ga_event_action_view_mode
                ) { openNaviModeScreen() }
            }
        ).build()

        // 第5項：路口圖
        val roadPreviewRow = rowBuilder(
            title = "路口圖",
            onClick = {
                trackAction(
                    category = R.string.auto_ga_category_setting_main,
                    action = R.string.auto_ga_event_action_road_preview
                ) { openRoadPreviewScreen() }
            }
        ).build()

        // 第6項：GPS源設定
        val useCarGpsRow = rowBuilder(
            title = "GPS來源設定",
            onClick = {
                trackAction(
                    category = R.string.auto_ga_category_setting_main,
                    action = R.string.auto_ga_event_action_use_car_gps
                ) { openUseCarGpsScreen() }
            }
        ).build()

        // ItemList Builder
        val itemListBuilder = ItemList.Builder()
            .addItem(voiceNavigationRow)
            .apply { addRowIfNotHidden(this, carTypeRow, isVehicleTypeHidden()) }
            .addItem(routingModeRow)
            .addItem(naviModeRow)
            .addItem(roadPreviewRow)

        // With the optional vehicle-type and GPS rows, the list holds four to six rows; the GPS
        // row, when present, is always last.
        itemListBuilder.addRowIfAvailable(useCarGpsRow)

        // The BACK header action lets the host pop this screen off the stack.
        return builder.setSingleList(itemListBuilder.build())
            .setHeaderAction(Action.BACK)
            .setTitle(getLocalizedString(R.string.auto_title_setting_main))
            .build()
    }

    // 車機GPS功能可用時才加入該項
    private fun ItemList.Builder.addRowIfAvailable(row: Row) = apply {
        // Checked on every template build, so the row can appear or vanish between rebuilds
        // without other state changing.
        if (ListLayoutHelper.isAvailable(carContext)) {
            addItem(row)
        }
    }

    /**
     * When hide is true, for example, the routing-mode row directly follows the voice toggle.
     */
    private fun addRowIfNotHidden(builder: ItemList.Builder, row: Row, hide: Boolean) {
        if (!hide) {
            builder.addItem(row)
        }
    }

    private fun buildToggleRow(
        title: String,
        checked: Boolean,
        listener: (Boolean) -> Unit
    ): Row.Builder {
        // The lambda parameter shadows the outer checked: setChecked uses the build-time value,
        // while the callback passes the state reported by the host to listener.
        val toggle = Toggle.Builder { checked: Boolean -> listener(checked) }
            .setChecked(checked)
            .build()

        return rowBuilder(title).setToggle(toggle)
    }

    /**
     * Each open method pushes a new screen onto screenManager, so going back returns to this list.
     */
    private fun openCarTypeScreen() {
        screenManager.push(SettingsCarTypeScreen(carContext))
    }

    private fun openRoutingModeScreen(vehicleTypeHidden: Boolean, routingModeTitle: String) {
        screenManager.push(SettingsRoutingModeScreen(carContext, vehicleTypeHidden, routingModeTitle))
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

    // 導航語音
    fun isVoiceNavigationEnabled(carContext: CarContext): Boolean =
        preferences.isVoiceNavigationEnabled(carContext)

    /**
     * Only the preference is written; nothing here calls invalidate, so the toggle row is rebuilt
     * with the new value only when onGetTemplate runs again.
     */
    fun setVoiceNavigation(carContext: CarContext, enabled: Boolean) =
        preferences.setVoiceNavigation(carContext, enabled)

    // 路線類型
    fun getRoutingModeLabelRes(isVehicleTypeHidden: Boolean): Int =
        preferences.getRoutingModeLabelRes(isVehicleTypeHidden)

    // 車種
    fun isVehicleTypeHidden(): Boolean = preferences.isVehicleTypeHidden()

    override fun onCreate(owner: LifecycleOwner) {
        super.onCreate(owner)
        // Runs once per lifecycle creation of this screen, not on each template rebuild.
        trackScreenView(getLocalizedString(R.string.auto_ga_screen_setting_main))
    }

    /**
     * These overrides only defer to the DefaultLifecycleObserver defaults and add no behaviour.
     */
    override fun onStart(owner: LifecycleOwner) = super.onStart(owner)
    override fun onResume(owner: LifecycleOwner) = super.onResume(owner)
    override fun onPause(owner: LifecycleOwner) = super.onPause(owner)
    override fun onStop(owner: LifecycleOwner) = super.onStop(owner)
    override fun onDestroy(owner: LifecycleOwner) = super.onDestroy(owner)

    companion object
}
