/*
 * Lists places held by a CarPoiListLoader and opens a route preview to one when its row is tapped.
 * The loader starts loading while the screen is constructed. onGetTemplate builds its rows from
 * whatever list the loader holds at that moment.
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
import app.car.ext.buildRow
import app.car.ext.getStringRes
import app.car.ext.showRoutePreview
import app.car.ext.trackPage
import app.car.screen.CarPoiListLoader
import app.dortatec.CarUiHelper
import com.tortafen.car.navigation.car.SurfaceRenderer
import com.tortafen.model.PlaceInfo2
import com.tortafen.navi.TargetPointUtil
import com.tortafen.naviking.telemetrics.R

class ReservationScreen(
    carContext: CarContext,
    private val mSurfaceRenderer: SurfaceRenderer
) : Screen(carContext), DefaultLifecycleObserver {

    private val reservationRepository = CarPoiListLoader()

    init {
        lifecycle.addObserver(this)
        reservationRepository.loadPoiList(carContext)
    }

    private fun onItemClicked(r: PlaceInfo2) {
        selectReservation(r)
    }

    /**
     * Returns null and does nothing for a null place. Otherwise the loader opens the reservation
     * first, and then the route preview is shown for the same place.
     */
    private fun selectReservation(r: PlaceInfo2?) = r?.let {
        reservationRepository.openReservation(carContext, r)
        showRoutePreview(
            mSurfaceRenderer,
            TargetPointUtil.TargetPointFactory.fromRoutePoint(it)
        )
    }

    override fun onGetTemplate(): Template {
        val itemList = ItemList.Builder().also {
            // A null list yields an empty item list. Each item is destructured into title and
            // subtitle, and its data must be a PlaceInfo2, because the cast throws otherwise.
            reservationRepository.poiList?.forEach { item ->
                val (title, subtitle) = item
                val data = item.data
                val r = data as PlaceInfo2
                it.addItem(
                    buildRow(
                        title,
                        subtitle,
                        CarUiHelper.routeIcon(carContext, r),
                        listener = { onItemClicked(r) }
                    ).build()
                )
            }
        }

        return ListTemplate.Builder()
            .setSingleList(itemList.build())
            .setTitle(getStringRes(R.string.auto_menu_reservation))
            .setHeaderAction(Action.BACK)
            .build()
    }

    override fun onStart(owner: LifecycleOwner) {
        // Runs on every start, so the page is tracked each time the screen comes back.
        trackPage(getStringRes(R.string.auto_ga_screen_reservation))
    }
}
