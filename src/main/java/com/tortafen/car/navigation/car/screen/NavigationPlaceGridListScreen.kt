/*
 * Builds the destination menu as a grid of seven shortcuts. Home and work look up a saved place
 * through the place provider and open a route preview directly. If nothing is saved, they show a
 * toast instead. Favorites and history push list screens, while keyword, address and reservation
 * use parked-only listeners before pushing their screens. The map data refresh starts once, in
 * onCreate, because the init block registers this screen as its own lifecycle observer. Dismissal
 * from child navigation is forwarded to the listener passed in.
 */
package com.tortafen.car.navigation.car.screen

import ae.MapDataUpdater
import androidx.car.app.CarContext
import androidx.car.app.Screen
import androidx.car.app.model.Action
import androidx.car.app.model.GridItem
import androidx.car.app.model.GridTemplate
import androidx.car.app.model.ItemList
import androidx.car.app.model.ParkedOnlyOnClickListener
import androidx.car.app.model.Template
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import com.tortafen.car.navigation.car.SurfaceRenderer
import com.tortafen.naviking.telemetrics.R
import app.car.ext.addGridItem
import app.car.ext.buildGridItem
import app.car.ext.createIcon
import app.car.ext.showMessage
import app.car.ext.showRoutePreview
import app.extensions.toTargetPoint
import android.app.Application
import app.car.ext.showToast
import app.car.ext.getStringRes
import l8.PlaceProvider

class NavigationPlaceGridListScreen(
    carContext: CarContext,
    mSurfaceRenderer: SurfaceRenderer,
    mListener: NavigationScreen.Listener
) : Screen(carContext), NavigationScreen.Listener, DefaultLifecycleObserver {

    private val surfaceRenderer = mSurfaceRenderer
    /**
     * The provider is created per screen and is only read through findPlaces.
     */
    private val placeStore = PlaceProvider()
    private val listener = mListener

    init {
        lifecycle.addObserver(this)
    }

    private fun openFavoritesScreen() {
        screenManager.push(FavoritesScreen(carContext, surfaceRenderer))
    }

    private fun openHistoryScreen() {
        screenManager.push(HistoryScreen(carContext, surfaceRenderer))
    }

    /**
     * This is part of the NavigationScreen.Listener implementation, and it passes dismissal
     * straight through to the listener given to the constructor.
     */
    override fun onDismiss() {
        listener.onDismiss()
    }

    /**
     * The resourceId is the string shown when no place is saved for the shortcut type. For
     * example, HOME with nothing stored produces the home-not-set toast and no preview.
     */
    private fun openSearchResult(
        shortcutType: SearchMainScreen.ShortcutType,
        resourceId: Int
    ) {
        val result = findPlaces(carContext, shortcutType)
        // The early return keeps an empty result from being converted into a target point.
        if (result.isSizeZero()) {
            showToast(getStringRes(resourceId))
            return
        }
        showRoutePreview(surfaceRenderer, result.toTargetPoint())
    }

    private fun openPoiSearch() {
        screenManager.push(
            PoiSearchScreen(carContext, surfaceRenderer, PoiSearchScreen.SearchType.POI)
        )
    }

    private fun openAddressSearch() {
        screenManager.push(
            PoiSearchScreen(carContext, surfaceRenderer, PoiSearchScreen.SearchType.ADDRESS)
        )
    }

    private fun openReservation() {
        screenManager.push(ReservationScreen(carContext, surfaceRenderer))
    }

    /**
     * The safe cast skips the update if the application context is not an Application instance.
     */
    private fun refreshMapData() {
        (carContext.applicationContext as? Application)?.let {
            MapDataUpdater().update(it)
        }
    }

    /**
     * For home, work, favorites and history, the follow-up action is passed into showMessage as a
     * lambda instead of being called after it.
     */
    private fun buildHomeItem() = buildGridItem(
        "回家", createIcon(R.drawable.android_auto_icon_home)
    ) {
        showMessage(
            R.string.auto_ga_category_where_to_go,
            R.string.auto_ga_event_action_home
        ) {
            openSearchResult(
                SearchMainScreen.ShortcutType.HOME,
                R.string.ui_tv_not_set_home_yet
            )
        }
    }.build()

    private fun buildWorkItem() = buildGridItem(
        "公司", createIcon(R.drawable.android_auto_icon_office)
    ) {
        showMessage(
            R.string.auto_ga_category_where_to_go,
            R.string.auto_ga_event_action_work
        ) {
            openSearchResult(
                SearchMainScreen.ShortcutType.WORK,
                R.string.ui_tv_not_set_company_yet
            )
        }
    }.build()

    /**
     * A ParkedOnlyOnClickListener lets the host accept the tap only while the car is parked. This
     * gates the text-entry search and the reservation screen.
     */
    private fun buildKeywordItem() = buildGridItem(
        "關鍵字", createIcon(R.drawable.android_auto_icon_search_keyword),
        ParkedOnlyOnClickListener.create {
            // In the parked-only items, showMessage receives no lambda, and the screen push runs
            // right after it inside the same listener.
            showMessage(
                R.string.auto_ga_category_where_to_go,
                R.string.auto_ga_event_action_poi
            )
            openPoiSearch()
        }
    ).build()

    private fun buildAddressItem() = buildGridItem(
        "路段地址", createIcon(R.drawable.android_auto_icon_search_address),
        ParkedOnlyOnClickListener.create {
            showMessage(
                R.string.auto_ga_category_where_to_go,
                R.string.auto_ga_event_action_address
            )
            openAddressSearch()
        }
    ).build()

    private fun buildFavoriteItem() = buildGridItem(
        "我的最愛", createIcon(R.drawable.android_auto_icon_fav)
    ) {
        showMessage(
            R.string.auto_ga_category_where_to_go,
            R.string.auto_ga_event_action_favorite
        ) { openFavoritesScreen() }
    }.build()

    private fun buildHistoryItem() = buildGridItem(
        getStringRes(R.string.auto_menu_history),
        createIcon(R.drawable.android_auto_icon_history)
    ) {
        showMessage(
            R.string.auto_ga_category_where_to_go,
            R.string.auto_ga_event_action_history
        ) { openHistoryScreen() }
    }.build()

    private fun buildReservationItem() = buildGridItem(
        "預約記錄", createIcon(R.drawable.android_auto_icon_golater),
        ParkedOnlyOnClickListener.create {
            showMessage(
                R.string.auto_ga_category_where_to_go,
                R.string.auto_ga_event_action_reservation
            )
            openReservation()
        }
    ).build()

    /**
     * onCreate runs once per screen lifecycle, so the map data refresh is not repeated when the
     * template is rebuilt.
     */
    override fun onCreate(owner: LifecycleOwner) {
        refreshMapData()
    }

    /**
     * The order of the addGridItem calls sets the order of the cells in the grid. Every item is
     * rebuilt on each template request.
     */
    override fun onGetTemplate(): Template {
        val gridItems = arrayListOf<GridItem>()
        gridItems.addGridItem(carContext, buildHomeItem())
        gridItems.addGridItem(carContext, buildWorkItem())
        gridItems.addGridItem(carContext, buildKeywordItem())
        gridItems.addGridItem(carContext, buildAddressItem())
        gridItems.addGridItem(carContext, buildFavoriteItem())
        gridItems.addGridItem(carContext, buildHistoryItem())
        gridItems.addGridItem(carContext, buildReservationItem())
        val list = ItemList.Builder()
        gridItems.forEach { list.addItem(it) }
        return GridTemplate.Builder()
            .setTitle("想去哪")
            .setHeaderAction(Action.BACK)
            .setSingleList(list.build())
            .build()
    }

    /**
     * This is public and simply delegates to the provider with the given context and shortcut
     * type. The result is what openSearchResult checks for emptiness.
     */
    fun findPlaces(
        carContext: CarContext,
        shortcutType: SearchMainScreen.ShortcutType
    ) = placeStore.find(carContext, shortcutType)

    companion object {
        const val GRID_SPAN_COUNT = 8
    }
}
