/*
 * Shows a grid of vehicle types taken from VehicleItemProvider and lets the driver pick one and
 * then replan the route. The provider holds the selection state. Tapping a cell updates the
 * selection and calls invalidate, and the next onGetTemplate redraws the "on" and "off" icons to
 * match. The apply strip is the only path that acts on the choice: it releases the provider and
 * calls replan with routeOnSelect. On success it starts navigation and emits a reroute event. On
 * failure it shows a toast with the error id.
 */
package com.tortafen.car.navigation.car.screen.setting

import androidx.annotation.DrawableRes
import androidx.car.app.CarContext
import androidx.car.app.Screen
import androidx.car.app.model.Action
import androidx.car.app.model.CarIcon
import androidx.car.app.model.GridItem
import androidx.car.app.model.GridTemplate
import androidx.car.app.model.ItemList
import androidx.car.app.model.Template
import androidx.core.graphics.drawable.IconCompat
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner

import com.tortafen.naviking.telemetrics.R

import car.ui.AndroidAutoVehicleItem
import car.ui.VehicleItemProvider

import app.auto.session.UiEvent
import app.navi.route.VehicleType

import app.car.ext.addGridItem
import app.car.ext.buildGridItem
import app.car.ext.createApplyStrip
import app.car.ext.getNaviManager
import app.car.ext.replan
import app.car.ext.showToast
import app.car.ext.startNavigation
import app.car.ext.getStringRes
import app.car.ext.trackPage

/**
 * Vehicle Settings Screen [設定頁 > 車型設定]
 */
class SettingsCarTypeScreen(
    carContext: CarContext,
    private val routeOnSelect: Boolean
) : Screen(carContext), DefaultLifecycleObserver {

    /**
     * Holds the selected vehicle type across template rebuilds.
     */
    private val vehicleStore = VehicleItemProvider()
    init { lifecycle.addObserver(this) }

    override fun onCreate(owner: LifecycleOwner) = super<DefaultLifecycleObserver>.onCreate(owner)

    override fun onGetTemplate(): Template {
        // This runs on every template build and before loadItems, so each build calls
        // initDefaultUiType and then loads the items.
        vehicleStore.initDefaultUiType(carContext)
        
        // Each GridItem is passed through the addGridItem extension, which receives the context
        // and the item, and the accumulated list is then copied to a read-only list.
        val vehicleItems = vehicleStore
            .loadItems(carContext)
            .map(::buildVehicleItem)
            .fold(mutableListOf<GridItem>()) { acc, item ->
                acc.addGridItem(carContext, item)
                acc
            }
            .toList()
        
        val itemList = ItemList.Builder().apply {
            vehicleItems.forEach { addItem(it) }
        }
        
        // Selecting a cell only changes the provider's state. Routing happens only when the apply
        // strip action is used.
        val applyStrip = createApplyStrip { startRouteSearch() }
        
        return GridTemplate.Builder()
            .setTitle(getStringRes(R.string.auto_title_setting_vehicle))
            .setHeaderAction(Action.BACK)
            .setSingleList(itemList.build())
            .setActionStrip(applyStrip)
            .build()
    }

    private fun buildVehicleItem(
        vehicle: AndroidAutoVehicleItem
    ): GridItem {
        // Selection is looked up by uiType, and that lookup decides whether the cell gets the "on"
        // or "off" icon.
        val isSelected = vehicleStore.isSelected(vehicle.uiType)
        val licensePlate = vehicle.licensePlate
        
        // Linked vehicles show their license plate name, and a null or empty plate falls back to
        // "我的愛車". Other vehicles show a fixed label for their uiType; for example, SCOOTER becomes
        // "一般機車".
        val displayName = if (vehicle.dortaTecLink) {
            licensePlate.nameOrDefault()
        } else {
            vehicleTypeName(vehicle.uiType)
        }
        
        return buildGridItem(
            title = displayName,
            icon = buildVehicleIcon(vehicleIconRes(vehicle.uiType, isSelected)),
            listener = { onVehicleClicked(this, vehicle) }
        ).build()
    }

    /**
     * The when has no else branch, so adding a new VehicleType needs a new branch both here and in
     * vehicleIconRes. PEDESTRIAN and BICYCLE share one label.
     */
    private fun vehicleTypeName(type: VehicleType): String {
        return when (type) {
            VehicleType.CAR -> "客車"
            VehicleType.BIG_BIKE -> "重型機車"
            VehicleType.SCOOTER -> "一般機車"
            VehicleType.TRUCK -> "貨車"
            VehicleType.BIG_TRUCK -> "大貨車"
            VehicleType.PEDESTRIAN,
            VehicleType.BICYCLE -> "其他"
        }
    }

    /**
     * Chooses an icon family by type and an on/off variant by selection. For example, TRUCK
     * selected gives box_on, and BIG_BIKE unselected gives motor_off.
     */
    @DrawableRes
    private fun vehicleIconRes(type: VehicleType, selected: Boolean): Int {
        return when (type) {
            VehicleType.CAR -> {
                if (selected) {
                    R.drawable.carplay_icon_vehicle_car_on
                } else {
                    R.drawable.carplay_icon_vehicle_car_off
                }
            }
            VehicleType.BIG_BIKE -> {
                if (selected) {
                    R.drawable.carplay_icon_vehicle_motor_on
                } else {
                    R.drawable.carplay_icon_vehicle_motor_off
                }
            }
            VehicleType.SCOOTER -> {
                if (selected) {
                    R.drawable.carplay_icon_vehicle_scooter_on
                } else {
                    R.drawable.carplay_icon_vehicle_scooter_off
                }
            }
            VehicleType.TRUCK -> {
                if (selected) {
                    R.drawable.carplay_icon_vehicle_box_on
                } else {
                    R.drawable.carplay_icon_vehicle_box_off
                }
            }
            VehicleType.BIG_TRUCK -> {
                if (selected) {
                    R.drawable.carplay_icon_vehicle_truck_on
                } else {
                    R.drawable.carplay_icon_vehicle_truck_off
                }
            }
            VehicleType.PEDESTRIAN,
            VehicleType.BICYCLE -> {
                if (selected) {
                    R.drawable.carplay_icon_vehicle_other_on
                } else {
                    R.drawable.carplay_icon_vehicle_other_off
                }
            }
        }
    }

    private fun buildVehicleIcon(@DrawableRes iconRes: Int): CarIcon {
        return CarIcon.Builder(IconCompat.createWithResource(carContext, iconRes)).build()
    }

    override fun onStart(owner: LifecycleOwner) {
        super<DefaultLifecycleObserver>.onStart(owner)
        trackPage(getStringRes(R.string.auto_ga_screen_setting_vehicle))
    }

    /**
     * Only the item's uiType is passed on. The other fields of the item play no part in the
     * selection.
     */
    private fun onVehicleClicked(
        screen: SettingsCarTypeScreen,
        vehicle: AndroidAutoVehicleItem
    ) {
        screen.selectVehicleType(vehicle.uiType)
    }

    override fun onStop(owner: LifecycleOwner) = super<DefaultLifecycleObserver>.onStop(owner)
    override fun onPause(owner: LifecycleOwner) = super<DefaultLifecycleObserver>.onPause(owner)
    override fun onDestroy(owner: LifecycleOwner) = super<DefaultLifecycleObserver>.onDestroy(owner)
    override fun onResume(owner: LifecycleOwner) = super<DefaultLifecycleObserver>.onResume(owner)

    /**
     * Both null and "" return the default name. Any other string, including one made only of
     * spaces, is returned unchanged.
     */
    private fun String?.nameOrDefault(): String =
        if (this.isNullOrEmpty()) "我的愛車" else this

    /**
     * The provider is released before replan starts, and routeOnSelect is passed straight to
     * replan.
     */
    private fun startRouteSearch() {
        vehicleStore.release(carContext)
        replan(routeOnSelect,
            onSuccess = ::onRouteingSuccess,
            onFailed = ::onRoutingFailed,
        )
    }

    /**
     * Navigation is started first, and then the reroute event is emitted through the navi manager.
     */
    private fun onRouteingSuccess() {
        startNavigation()
        getNaviManager().emitCarEvent(UiEvent.RoutingEvent.OnRouteReroute)
    }

    /**
     * The numeric error id appears in the toast; for example, errId 3 shows "規劃失敗!(3)".
     */
    private fun onRoutingFailed(errId: Int) {
        showToast("規劃失敗!($errId)")
    }

    private fun selectVehicleType(type: VehicleType) {
        vehicleStore.setSelectedUiType(type)
        // invalidate makes the host request a new template, so onGetTemplate rebuilds the grid
        // with the new selection highlighted.
        invalidate()
    }
}
