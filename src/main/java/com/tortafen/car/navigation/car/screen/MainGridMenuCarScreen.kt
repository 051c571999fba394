/*
 * Builds the "where to go" grid menu for a car screen and routes each tile's click to a sub-screen
 * or a route preview. onGetTemplate assembles seven grid items, or eight when parkingEnabled is
 * true, each from a companion extension function that builds the tile and wires its listener. Each
 * click handler passes the shared category and an event-action resource to showMessage, then runs
 * the tile's action. Home and Work resolve a saved place through locationProvider; the other tiles
 * push a new screen. The screen observes its own lifecycle: onCreate triggers app initialization
 * and onStart sets the renderer's screen type.
 */
package com.tortafen.car.navigation.car.screen

import androidx.car.app.CarContext
import androidx.car.app.Screen
import androidx.car.app.model.Action
import androidx.car.app.model.GridTemplate
import androidx.car.app.model.Header
import androidx.car.app.model.ItemList
import androidx.car.app.model.ParkedOnlyOnClickListener
import androidx.car.app.model.Template
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import app.car.ext.addGridItem
import app.car.ext.buildGridItem
import app.car.ext.createIcon
import app.car.ext.getNaviManager
import app.car.ext.getStringRes
import app.car.ext.showMessage
import app.car.ext.showRoutePreview
import app.car.ext.showToast
import app.car.screen.CarScreenFactory
import app.car.screens.AroundPoiGridScreen
import app.extensions.toTargetPoint
import app.navigation2.RouteConfig
import app.places.PlaceCategory
import app.startup.AppInitializer
import app.ui.state.IconOption
import com.tortafen.car.navigation.car.SurfaceRenderer
import com.tortafen.naviking.telemetrics.R

/**
 * surfaceRenderer is handed to every pushed screen and route preview, and parkingEnabled decides
 * whether the parking tile appears.
 */
class MainGridMenuCarScreen(
    carContext: CarContext,
    private val surfaceRenderer: SurfaceRenderer,
    private val parkingEnabled: Boolean
) : Screen(carContext), DefaultLifecycleObserver {

    companion object {
        /**
         * Shared category resource that every click handler passes to showMessage.
         */
        private val CATEGORY_WHERE_TO_GO = R.string.auto_ga_category_where_to_go

        // region buildGridItem, onGridItemClick

        private fun MainGridMenuCarScreen.buildFavoritesItem() = buildGridItem(
            title = "最愛",
            icon = createIcon(R.drawable.menu_icon_fav),
            listener = { onFavoriteClick() }
        ).build()

        /**
         * Most handlers pass their action as the trailing lambda to showMessage, so the screen
         * push depends on how showMessage runs that lambda.
         */
        private fun MainGridMenuCarScreen.onFavoriteClick() {
            showMessage(CATEGORY_WHERE_TO_GO, R.string.auto_ga_event_action_favorite) { favoriteAction() }
        }

        private fun MainGridMenuCarScreen.favoriteAction() = openFavorites()

        private fun MainGridMenuCarScreen.buildHistoryItem() = buildGridItem(
            title = getStringRes(R.string.auto_menu_history),
            icon = createIcon(R.drawable.android_auto_icon_history),
            listener = { onHistoryClick() }
        ).build()

        private fun MainGridMenuCarScreen.onHistoryClick() {
            showMessage(CATEGORY_WHERE_TO_GO, R.string.auto_ga_event_action_history) { historyAction() }
        }

        private fun MainGridMenuCarScreen.historyAction() = openHistory()

        private fun MainGridMenuCarScreen.buildHomeItem() = buildGridItem(
            title = "回家",
            icon = createIcon(R.drawable.android_auto_icon_home),
            listener = { onHomeClick() }
        ).build()

        private fun MainGridMenuCarScreen.onHomeClick() {
            showMessage(CATEGORY_WHERE_TO_GO, R.string.auto_ga_event_action_home) { homeAction() }
        }

        /**
         * The second argument is the toast text shown when no home place is stored.
         */
        private fun MainGridMenuCarScreen.homeAction() {
            navigateToSavedPlace(PlaceCategory.HOME, R.string.ui_tv_not_set_home_yet)
        }

        /**
         * ParkedOnlyOnClickListener lets the host deliver this click only while the car is parked.
         */
        private fun MainGridMenuCarScreen.buildSearchItem() = buildGridItem(
            title = "搜尋",
            icon = createIcon(R.drawable.android_auto_icon_search_keyword),
            listener = ParkedOnlyOnClickListener.create { onSearchClick() }
        ).build()

        /**
         * Unlike the lambda-based handlers, showMessage gets no callback here and the search
         * screen is pushed right after it returns.
         */
        private fun MainGridMenuCarScreen.onSearchClick() {
            showMessage(CATEGORY_WHERE_TO_GO, R.string.auto_ga_event_action_poi)
            openKeywordSearch()
        }

        private fun MainGridMenuCarScreen.buildParkingItem() = buildGridItem(
            title = getStringRes(R.string.auto_menu_parking),
            icon = createIcon(R.drawable.carplay_icon_best_parking),
            listener = { onParkingClick() }
        ).build()

        private fun MainGridMenuCarScreen.onParkingClick() {
            showMessage(CATEGORY_WHERE_TO_GO, R.string.auto_ga_event_action_parking) { parkingAction() }
        }

        private fun MainGridMenuCarScreen.parkingAction() {
            openParking()
        }

        private fun MainGridMenuCarScreen.buildNearbyItem() = buildGridItem(
            title = getStringRes(R.string.auto_menu_quick_around),
            icon = createIcon(R.drawable.android_auto_icon_history),
            listener = { onNearbyClick() }
        ).build()

        private fun MainGridMenuCarScreen.onNearbyClick() {
            // Sends the history event resource, the same one the history tile sends.
            showMessage(CATEGORY_WHERE_TO_GO, R.string.auto_ga_event_action_history) { nearbyAction() }
        }

        private fun MainGridMenuCarScreen.nearbyAction() {
            openNearby()
        }

        private fun MainGridMenuCarScreen.buildReservationItem() = buildGridItem(
            title = "預約紀錄",
            icon = createIcon(R.drawable.android_auto_icon_golater),
            listener = { onReservationClick() }
        ).build()

        /**
         * Like search, the reservations screen is opened directly after showMessage rather than
         * through a callback.
         */
        private fun MainGridMenuCarScreen.onReservationClick() {
            showMessage(CATEGORY_WHERE_TO_GO, R.string.auto_ga_event_action_reservation)
            openReservations()
        }

        private fun MainGridMenuCarScreen.buildWorkItem() = buildGridItem(
            title = "公司",
            icon = createIcon(R.drawable.android_auto_icon_office),
            listener = { onWorkClick() }
        ).build()

        private fun MainGridMenuCarScreen.onWorkClick() {
            showMessage(CATEGORY_WHERE_TO_GO, R.string.auto_ga_event_action_work) { workAction() }
        }

        private fun MainGridMenuCarScreen.workAction() {
            navigateToSavedPlace(PlaceCategory.WORK, R.string.ui_tv_not_set_company_yet)
        }

        // endregion
    }

    /**
     * Registering itself as an observer is what makes the onCreate and onStart overrides below
     * receive callbacks.
     */
    init {
        lifecycle.addObserver(this)
    }

    private val locationProvider = CarScreenFactory()

    private fun openFavorites() {
        screenManager.push(FavoritesCarScreen(carContext, surfaceRenderer))
    }

    private fun openHistory() {
        screenManager.push(HistoryCarScreen(carContext, surfaceRenderer))
    }

    /**
     * An empty result from resolveLocation (isSizeZero) means the place isn't set. For example, an
     * unset HOME shows the ui_tv_not_set_home_yet toast and returns before any route preview.
     */
    private fun navigateToSavedPlace(type: PlaceCategory, stringRes: Int) {
        val item = resolveLocation(carContext, type)
        if (item.isSizeZero()) {
            showToast(getStringRes(stringRes))
            return
        }
        val target = item.toTargetPoint()
        showRoutePreview(surfaceRenderer, target)
    }

    private fun openKeywordSearch() {
        val searchType = KeywordSearchCarScreen.SearchType.Unspecified
        screenManager.push(KeywordSearchCarScreen(carContext, surfaceRenderer, searchType))
    }

    private fun openParking() {
        screenManager.push(ParkingCarScreen(carContext, surfaceRenderer))
    }

    private fun openNearby() {
        screenManager.push(AroundPoiGridScreen(carContext, surfaceRenderer))
    }

    private fun openReservations() {
        screenManager.push(ReservationScreen(carContext, surfaceRenderer))
    }

    /**
     * Runs only when the navi manager exposes a non-null app, which is then passed to a new
     * AppInitializer; otherwise it does nothing.
     */
    private fun showAppPanel() {
        getNaviManager().app?.run {
            AppInitializer().initialize(this)
        }
    }

    /**
     * Public delegate to locationProvider.createScreen. navigateToSavedPlace uses it for both HOME
     * and WORK.
     */
    fun resolveLocation(carContext: CarContext, type: PlaceCategory): RouteConfig {
        return locationProvider.createScreen(carContext, type)
    }

    override fun onCreate(owner: LifecycleOwner) {
        showAppPanel()
    }

    /**
     * Rebuilt on each template request, so parkingEnabled is read every time. With it true the
     * order starts Parking, Home, Work; with it false Home comes first and there are seven tiles.
     */
    override fun onGetTemplate(): Template {
        val gridItems = buildList {
            if (parkingEnabled) {
                addGridItem(carContext, buildParkingItem())
            }
            addGridItem(carContext, buildHomeItem())
            addGridItem(carContext, buildWorkItem())
            addGridItem(carContext, buildSearchItem())
            addGridItem(carContext, buildHistoryItem())
            addGridItem(carContext, buildFavoritesItem())
            addGridItem(carContext, buildNearbyItem())
            addGridItem(carContext, buildReservationItem())
        }.toList()

        // Items are added in list order, which fixes the tile order in the grid.
        val itemList = ItemList.Builder().apply {
            for (item in gridItems) addItem(item)
        }.build()

        // Action.BACK in the start slot shows a back button in the header.
        val header = Header.Builder()
            .setTitle("想去哪")
            .setStartHeaderAction(Action.BACK)
            .build()

        return GridTemplate.Builder()
            .setHeader(header)
            .setSingleList(itemList)
            .build()
    }

    /**
     * ON_START can fire more than once over the screen's lifetime, so the renderer is set to
     * Option2 on each start, not only the first.
     */
    override fun onStart(owner: LifecycleOwner) {
        super.onStart(owner)
        surfaceRenderer.setCarScreenType(IconOption.Option2)
    }
}
