/*
 * Shows the recent place history as a car list, and tapping a row opens a route preview to that
 * place. The history store is initialized with the car context in the init block, before the host
 * can ask for a template, and each onGetTemplate call reads the store's items again. Registering
 * the screen as its own lifecycle observer makes onResume log a page view on every resume.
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
import com.tortafen.car.navigation.car.SurfaceRenderer
import com.tortafen.model.PlaceInfo2 as PlaceItem
import com.tortafen.navi.TargetPointUtil
import com.tortafen.naviking.telemetrics.R
import app.car.ext.buildRow
import app.car.ext.getStringRes
import app.car.ext.showRoutePreview
import app.car.ext.trackPage
import app.dortatec.CarUiHelper
import l8.HistoryStore

class HistoryScreen(
    carContext: CarContext,
    mSurfaceRenderer: SurfaceRenderer,
) : Screen(carContext), DefaultLifecycleObserver {

    private val historyStore = HistoryStore()
    private val surfaceRenderer = mSurfaceRenderer

    init {
        lifecycle.addObserver(this)
        // This runs during construction, so getItems in onGetTemplate always sees a store that has
        // already been initialized.
        historyStore.initialize(carContext)
    }

    private fun onPlaceClicked(place: PlaceItem?) {
        showPlace(place)
    }

    /**
     * A null place makes the click a no-op, and any other place becomes the target point for the
     * route preview.
     */
    private fun showPlace(poi: PlaceItem?) {
        poi?.let {
            showRoutePreview(
                surfaceRenderer,
                TargetPointUtil.TargetPointFactory.fromRoutePoint(poi)
            )
        }
    }

    override fun onResume(owner: LifecycleOwner) {
        trackPage(getStringRes(R.string.auto_ga_screen_history))
    }

    override fun onGetTemplate(): Template {
        val sbGpss = ItemList.Builder()
        val items = historyStore.getItems()
        // If getItems returns null, the loop is skipped and the template shows an empty list.
        items?.forEach { item ->
            val name = item.title
            val text = item.address
            val ratio = item.distance
            item.component4()
            val place = item.place
            // Each row captures its own place for the click, and its subtitle pairs the address
            // with the distance converted to Double.
            val row = buildRow(
                name,
                CarUiHelper.addressWithDistanceSpan(text, ratio.toDouble()),
                CarUiHelper.routeIcon(carContext, place),
            ) { onPlaceClicked(place) }
            sbGpss.addItem(row.build())
        }
        return ListTemplate.Builder().setSingleList(sbGpss.build())
            .setTitle(getStringRes(R.string.auto_menu_history))
            .setHeaderAction(Action.BACK)
            .build()
    }
}
