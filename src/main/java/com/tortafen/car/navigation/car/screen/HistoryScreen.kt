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
import com.tortafen.model.PlaceItem
import com.tortafen.navi.NavigationRouter
import com.tortafen.naviking.telemetrics.R
import e8.ListLayoutHelper
import g8.buildPlaceRow
import g8.logScreen
import g8.navigateTo
import g8.stringOf
import l8.HistoryStore

class HistoryScreen(
    carContext: CarContext,
    mSurfaceRenderer: SurfaceRenderer,
) : Screen(carContext), DefaultLifecycleObserver {

    private val historyStore = HistoryStore()
    private val surfaceRenderer = mSurfaceRenderer

    /**
     * The observer is needed for the onResume logging. The store is initialized here so it is
     * ready before the host's first onGetTemplate call.
     */
    init {
        lifecycle.addObserver(this)
        historyStore.initialize(carContext)
    }

    private fun onPlaceClicked(place: PlaceItem?) {
        showPlace(place)
    }

    /**
     * A null place is skipped, so its row is shown but clicking it does nothing.
     */
    private fun showPlace(poi: PlaceItem?) {
        poi?.let {
            navigateTo(
                this,
                surfaceRenderer,
                NavigationRouter.toNavigationTarget(poi)
            )
        }
    }

    /**
     * This runs on every resume, including returning from a pushed screen, so each return is
     * logged again.
     */
    override fun onResume(owner: LifecycleOwner) {
        logScreen(this, stringOf(this, R.string.auto_ga_screen_history))
    }

    /**
     * History items are read again on each template request. A null list yields an empty list with
     * only the title and back action.
     */
    override fun onGetTemplate(): Template {
        val sbGpss = ItemList.Builder()
        val items = historyStore.getItems()
        items?.forEach { item ->
            val name = item.name
            val text = item.text
            val ratio = item.ratio
            item.component4()
            val place = item.place
            val row = buildPlaceRow(
                this,
                name,
                ListLayoutHelper.buildTextSpan(text, ratio),
                ListLayoutHelper.buildIcon(carContext, place),
            ) { onPlaceClicked(place) }
            sbGpss.addItem(row.build())
        }
        return ListTemplate.Builder().setSingleList(sbGpss.build())
            .setTitle(stringOf(this, R.string.auto_menu_history))
            .setHeaderAction(Action.BACK)
            .build()
    }
}
