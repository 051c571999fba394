/*
 * Presents a car screen that lists the road choices held by RoadRepositoryWrapper, over the map
 * where the host supports it, and records the driver's pick. Each onGetTemplate call queries the
 * wrapper again through buildLaneList, highlights its current index and routes row selection to
 * selectLane, which stores the index and closes the screen. onStart switches the SurfaceRenderer
 * to IconOption.Option1. The map controller's pan listener passes the host's pan state to the
 * renderer's gesture switch.
 */
package com.tortafen.car.navigation.car.screen

import androidx.car.app.CarContext
import androidx.car.app.Screen
import androidx.car.app.model.Action
import androidx.car.app.model.ActionStrip
import androidx.car.app.model.Header
import androidx.car.app.model.ItemList
import androidx.car.app.model.ListTemplate
import androidx.car.app.model.Row
import androidx.car.app.model.Template
import androidx.car.app.navigation.model.MapController
import androidx.car.app.navigation.model.MapWithContentTemplate
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import app.car.ext.getStringRes
import com.tortafen.car.navigation.car.SurfaceRenderer
import com.tortafen.navi.RoadNameProvider
import com.tortafen.naviking.telemetrics.R
import app.car.screen.RoadRepositoryWrapper
import app.ui.state.IconOption
import app.navi.support.BridgeSwitchRouter

/**
 * 汽車導航 - 平面與高架道路選擇
 */
class BridgeSwitchScreen(
    carContext: CarContext,
    private val surfaceRenderer: SurfaceRenderer,
) : Screen(carContext), DefaultLifecycleObserver {

    private val bridgeController = RoadRepositoryWrapper(
        repository = BridgeSwitchRouter(
            bridgeSwitchApi = RoadNameProvider(),
        )
    )

    init {
        lifecycle.addObserver(this)
    }

    private fun buildLaneList(): ItemList {
        val roadAir = carContext.getString(R.string.normal_road)
        // The state is read again on every template build, so the rows and the highlighted index
        // follow the wrapper's latest values.
        val state = bridgeController.findRoad(roadAir)
        val list = state.array
        val builder = ItemList.Builder()

        when {
            list.isEmpty() -> builder.setNoItemsMessage("目前沒有可以選擇")
            else -> {
                // The listener receives the row position, which follows the order of state.array;
                // only a list with rows is selectable.
                builder.setOnSelectedListener { index ->
                    selectLane(index)
                }
                // currentIndex must be a valid row position, because ItemList's builder rejects a
                // selected index at or past the row count.
                builder.setSelectedIndex(state.currentIndex)

                list
                    .map {
                        // A null entry becomes an empty title instead of the text "null".
                        val titleText = it?.toString() ?: ""
                        Row.Builder().setTitle(titleText).build()
                    }
                    .forEach { builder.addItem(it) }
            }
        }

        return builder.build()
    }

    /**
     * The choice is stored first, then finish() pops this screen off the stack.
     */
    private fun selectLane(index: Int) {
        bridgeController.selectIndex(index)
        finish()
    }

    override fun onCreate(owner: LifecycleOwner) {
        super.onCreate(owner)
    }

    override fun onStart(owner: LifecycleOwner) {
        super.onStart(owner)

        // This runs each time the screen starts, including when it becomes visible again, so the
        // renderer's screen type is set again.
        surfaceRenderer.setCarScreenType(IconOption.Option1)
    }

    override fun onStop(owner: LifecycleOwner) {
        super.onStop(owner)

    }

    override fun onPause(owner: LifecycleOwner) {
        super.onPause(owner)

    }

    override fun onResume(owner: LifecycleOwner) {
        super.onResume(owner)

    }

    override fun onDestroy(owner: LifecycleOwner) {
        super.onDestroy(owner)

    }

    override fun onGetTemplate(): Template {
        val header = Header.Builder()
            .setTitle(getStringRes(R.string.auto_title_bridge_switch))
            .setStartHeaderAction(Action.BACK)
            .build()

        val list = ListTemplate.Builder()
            .setSingleList(buildLaneList())
            .setHeader(header)
            .build()

        val panAction = Action
            .Builder(Action.PAN)
            .build()
        val actionStrip = ActionStrip.Builder()
            .addAction(panAction)
            .build()
        val mapController = MapController.Builder()
            .setMapActionStrip(actionStrip)
            .setPanModeListener { isPanning ->
                surfaceRenderer.setGestureEnabled(isPanning)
            }
            .build()

        // MapWithContentTemplate needs car API level 7, so older hosts get the plain list without
        // the map or the pan action.
        return when {
            carContext.carAppApiLevel < 7 -> list
            else -> MapWithContentTemplate.Builder()
                .setContentTemplate(list)
                .setMapController(mapController)
                .build()
        }
    }

}
