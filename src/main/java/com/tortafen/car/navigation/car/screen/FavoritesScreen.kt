/*
 * Lists the user's favorite places in a car list template, and tapping a row opens a route preview
 * to that place. Each call to onGetTemplate asks the loader again, so the rows reflect whatever it
 * returns at that moment. The screen registers itself as a lifecycle observer in its init block,
 * which is what makes onResume run and record a page view each time the screen comes back to the
 * foreground.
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
import l8.FavoriteLoader
import l8.FavoriteStore

class FavoritesScreen(
    carContext: CarContext,
    mSurfaceRenderer: SurfaceRenderer,
) : Screen(carContext), DefaultLifecycleObserver {

    /**
     * Each screen instance creates its own store and loader, and the loader is handed this same
     * store, so nothing here is shared with other screens.
     */
    private val favoriteStore = FavoriteStore()
    private val favoriteLoader = FavoriteLoader(carContext.applicationContext, favoriteStore)
    private val surfaceRenderer = mSurfaceRenderer

    init {
        lifecycle.addObserver(this)
    }

    private fun onPlaceClicked(place: PlaceItem?) {
        showPlace(place)
    }

    /**
     * A null place is ignored, so the row click does nothing; otherwise the place is turned into a
     * target point for the preview.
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
        trackPage(getStringRes(R.string.auto_ga_screen_favorite))
    }

    override fun onGetTemplate(): Template {
        val favorites = favoriteLoader.load(carContext)
        val list = ItemList.Builder()
        // A null result from the loader skips the loop and leaves the list empty.
        favorites?.forEach { item ->
            val name = item.title
            val text = item.address
            val ratio = item.distance
            item.component4()
            val place = item.place
            // The subtitle combines the address with the distance converted to Double, and the
            // click handler captures this row's own place.
            val row = buildRow(
                name,
                CarUiHelper.addressWithDistanceSpan(text, ratio.toDouble()),
                CarUiHelper.routeIcon(carContext, place),
            ) { onPlaceClicked(place) }
            list.addItem(row.build())
        }
        return ListTemplate.Builder().setSingleList(list.build())
            .setTitle(getStringRes(R.string.auto_title_favorite))
            .setHeaderAction(Action.BACK)
            .build()
    }
}
