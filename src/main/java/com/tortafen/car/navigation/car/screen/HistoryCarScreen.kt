/*
 * Shows a car-app list of places from a PoiListLoader and opens a route preview when a row with a
 * place is tapped. On construction the screen registers itself as its own lifecycle observer and
 * starts a refresh whose callback calls invalidate. That makes the host call onGetTemplate again,
 * which rebuilds the rows from the loader's current items and shows a loading state while
 * loader.loading is set. The coroutine scope handed to the loader is cancelled in onDestroy, and a
 * page view is tracked on each start.
 */
package com.tortafen.car.navigation.car.screen

import androidx.car.app.CarContext
import androidx.car.app.Screen
import androidx.car.app.model.Action
import androidx.car.app.model.ItemList
import androidx.car.app.model.ListTemplate
import androidx.car.app.model.Template
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import app.car.ext.applyItemList
import app.car.ext.buildRow
import app.car.ext.getStringRes
import app.car.ext.showRoutePreview
import app.car.ext.trackPage
import app.dortatec.CarUiHelper
import app.car.screen.PoiListLoader
import com.tortafen.car.navigation.car.SurfaceRenderer
import com.tortafen.model.PlaceInfo2
import com.tortafen.naviking.telemetrics.R
import app.extensions.toTargetPoint
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel

class HistoryCarScreen(
    carContext: CarContext,
    private val surfaceRenderer: SurfaceRenderer,
) : Screen(carContext), DefaultLifecycleObserver {

    /**
     * SupervisorJob keeps one failed child coroutine from cancelling the others. Dispatchers.Main
     * keeps callbacks on the main thread, where Screen.invalidate must be called.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main)

    private val loader = PoiListLoader(screenScope = scope)

    init {
        lifecycle.addObserver(this)
        // Each invalidate makes the host request a new template, so the rows are built again from
        // the loader's items at that moment.
        loader.refresh(carContext) {
            invalidate()
        }
    }

    private fun buildItemList() =
        ItemList.Builder().apply {
            loader.poiListItems.forEach { item ->
                val title = item.title
                val address = item.address
                val place = item.place
                addItem(
                    buildRow(
                        title = title,
                        sequence = CarUiHelper.addressWithDistanceSpan(
                            address = address,
                            distance = item.distance.toDouble(),
                        ),
                        icon = CarUiHelper.routeIcon(carContext, place),
                    ) {
                        // A row whose place is null still appears, but tapping it does nothing.
                        place.showPlace()
                    }.build()
                )
            }
        }

    override fun onGetTemplate(): Template {
        return ListTemplate.Builder()
            .applyItemList(isLoading = loader.loading, itemList = buildItemList().build())
            .setTitle(getStringRes(R.string.auto_menu_history))
            .setHeaderAction(Action.BACK)
            .build()
    }

    override fun onStart(owner: LifecycleOwner) {
        trackPage(screenPageName = getStringRes(R.string.auto_ga_screen_history))
    }

    override fun onDestroy(owner: LifecycleOwner) {
        // Cancels the scope shared with the loader, so work started in it stops once the screen is
        // destroyed.
        scope.cancel()
    }

    /**
     * Works on a nullable receiver: when it is null, it returns null and shows no preview.
     */
    private fun PlaceInfo2?.showPlace() =
        this?.let {
            val targetPoint = it.toTargetPoint()
            showRoutePreview(surfaceRenderer, targetPoint)
        }
}
