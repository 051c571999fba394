/*
 * Lists the available routing options as a grid and, when one is picked, saves it and triggers a
 * route replan. onGetTemplate asks RoutingDisplayHelper for the option list and the selected
 * index, and gives the cell at that index its on icon. A click passes the cell's index to
 * applyRoutingMode. That method fetches the list again, saves the chosen entry and calls replan
 * with enableRouting and two callbacks. On success it starts navigation and emits a reroute event;
 * on failure it shows a toast with the error code.
 */
package com.tortafen.car.navigation.car.screen.setting

import android.content.Context
import androidx.annotation.DrawableRes
import androidx.car.app.CarContext
import androidx.car.app.Screen
import androidx.car.app.model.Action
import androidx.car.app.model.CarIcon
import androidx.car.app.model.GridItem
import androidx.car.app.model.GridTemplate
import androidx.car.app.model.ItemList
import androidx.car.app.model.OnClickListener
import androidx.car.app.model.Template
import androidx.core.graphics.drawable.IconCompat
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import app.auto.session.UiEvent
import app.car.ext.getNaviManager
import app.car.ext.getStringRes
import app.car.ext.replan
import app.car.ext.showToast
import app.car.ext.startNavigation
import app.car.ext.trackPage
import app.car.screen.RoutingDisplayHelper
import app.navi.route.RoutingDisplayInfo
import com.tortafen.naviking.telemetrics.R

/**
 * enableRouting is handed unchanged to replan, and displayTitle becomes the grid title.
 */
class SettingsRoutingModeScreen(carContext: CarContext,
                                private val enableRouting: Boolean,
                                private val displayTitle: String) : Screen(carContext), DefaultLifecycleObserver {

    private val routingStore = RoutingDisplayHelper()

    init {
        lifecycle.addObserver(this)
    }

    private fun addRoutingItem(builder: ItemList.Builder, screen: SettingsRoutingModeScreen, title: String, @DrawableRes iconResId: Int, onClick: OnClickListener) {
        val icon = IconCompat.createWithResource(screen.carContext, iconResId)
        builder.addItem(createGridItem(title, icon, onClick))
    }

    private fun createGridItem(title: String, icon: IconCompat, onClick: OnClickListener): GridItem {
        return GridItem.Builder()
            .setImage(CarIcon.Builder(icon).build())
            .setTitle(title)
            .setOnClickListener(onClick)
            .build()
    }

    private fun selectRoutingItem(screen: SettingsRoutingModeScreen, index: Int) {
        screen.applyRoutingMode(index)
    }

    /**
     * Navigation is started before the reroute event is emitted through the navi manager.
     */
    private fun onRouteingSuccess() {
        startNavigation()
        getNaviManager().emitCarEvent(UiEvent.RoutingEvent.OnRouteReroute)
    }

    /**
     * The failure code is appended in parentheses to the fixed failure text shown in the toast.
     */
    private fun onRoutingFailed(code: Int) {
        val cause = "規劃失敗!($code)"
        showToast(cause)
    }

    private fun applyRoutingMode(index: Int) {
        // The list is fetched again instead of reusing the one shown, so the index relies on it
        // being unchanged since onGetTemplate; an index past its end throws
        // IndexOutOfBoundsException.
        val routingInfo = getRoutingItems(carContext)[index]
        // Saved before replan, so the chosen option stays stored even when planning then fails.
        saveRoutingInfo(carContext, routingInfo)
        replan(enableRouting, this::onRouteingSuccess, this::onRoutingFailed)
    }

    fun getSelectedIndex(context: Context): Int {
        return routingStore.getSelectedDisplayIndex(context)
    }

    fun getRoutingItems(context: Context): List<RoutingDisplayInfo> {
        return routingStore.getDisplayInfos(context)
    }

    fun saveRoutingInfo(context: Context, routingDisplayInfo: RoutingDisplayInfo) {
        routingStore.saveDisplayInfo(context, routingDisplayInfo)
    }

    override fun onCreate(owner: LifecycleOwner) {
        super.onCreate(owner)
    }

    override fun onGetTemplate(): Template {
        val routingList = getRoutingItems(carContext)
        val selectedIndex = getSelectedIndex(carContext)
        val listBuilder = ItemList.Builder().apply {
            for ((index, item) in routingList.withIndex()) {
                val title = carContext.getString(item.uiDisplayName)
                // When selectedIndex matches no position, e.g. -1, every cell gets its off icon.
                val resId = if (index == selectedIndex)
                    item.iconResourceOn
                else
                    item.iconResourceOff

                // Captured here so the click lambda refers to the screen and not to the
                // ItemList.Builder receiver of apply.
                val screen = this@SettingsRoutingModeScreen
                addRoutingItem(this, this@SettingsRoutingModeScreen, title, resId) {
                    // index is this iteration's loop value, so each cell's lambda keeps its own
                    // position.
                    selectRoutingItem(screen, index)
                }
            }
        }

        val gridBuilder = GridTemplate.Builder()
            .setSingleList(listBuilder.build())
            .setHeaderAction(Action.BACK)
            .setTitle(displayTitle)

        return gridBuilder.build()
    }

    override fun onStart(owner: LifecycleOwner) {
        super.onStart(owner)
        trackPage(getStringRes(R.string.auto_ga_screen_setting_routing))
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
