/*
 * Shows the car search menu as a grid of six shortcuts, each with an icon chosen by its
 * ShortcutType and its own click handler. Home and work look up a saved place in PlaceProvider and
 * either start navigation or show a toast when none is saved. Search, history and favorites push
 * their own screens. Around pushes a RouteLoadTask for a result that goes to handleAroundResult.
 */
package com.tortafen.car.navigation.car.screen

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
import com.tortafen.car.navigation.car.SurfaceRenderer
import app.extensions.toTargetPoint
import app.car.ext.showToast
import com.tortafen.naviking.telemetrics.R
import app.car.ext.showMessage
import app.car.ext.startNavigation
import route.RouteLoadTask
import l8.PlaceProvider
import geometry.Geometry

class SearchMainScreen(carContext: CarContext, private val surfaceRenderer: SurfaceRenderer) :
    Screen(carContext), DefaultLifecycleObserver {
    /**
     * Looks up saved places by ShortcutType; only the HOME and WORK shortcuts query it.
     */
    private val placeRepository = PlaceProvider()

    /**
     * Each value selects one drawable in loadShortcutIcon, and HOME and WORK also serve as lookup
     * keys for saved places.
     */
    enum class ShortcutType {
        HOME,
        WORK,
        POI,
        HISTORY,
        FAVORITE,
        AROUND
    }

    override fun onCreate(owner: LifecycleOwner) = Unit

    /**
     * The grid is rebuilt on every call, and the order of the addShortcutRow calls is the order
     * the tiles appear in.
     */
    override fun onGetTemplate(): Template {
        val itemList = ItemList.Builder().apply {
            addShortcutRow("回家", ShortcutType.HOME) { openHome(this@SearchMainScreen) }
            addShortcutRow("回公司", ShortcutType.WORK) { openWork(this@SearchMainScreen) }
            addShortcutRow("搜尋", ShortcutType.POI) { openSearch(this@SearchMainScreen) }
            addShortcutRow("查詢紀錄", ShortcutType.HISTORY) { openHistory(this@SearchMainScreen) }
            addShortcutRow("我的最愛", ShortcutType.FAVORITE) { openFavorites(this@SearchMainScreen) }
            addShortcutRow("我的周邊", ShortcutType.AROUND) { openAround(this@SearchMainScreen) }
        }

        return GridTemplate.Builder()
            .setHeaderAction(Action.APP_ICON)
            .setSingleList(itemList.build())
            .setTitle("查詢")
            .setHeaderAction(Action.BACK)
            .build()
    }

    /**
     * Declared as a builder extension so the apply block above can add tiles directly, with the
     * icon resolved from the type.
     */
    private fun ItemList.Builder.addShortcutRow(
        title: String,
        type: ShortcutType,
        onClick: OnClickListener
    ) {
        addItem(buildShortcutItem(title, loadShortcutIcon(this@SearchMainScreen, type), onClick))
    }

    private fun buildShortcutItem(
        title: String,
        icon: IconCompat,
        onClick: OnClickListener
    ): GridItem = GridItem.Builder()
        .setImage(CarIcon.Builder(icon).build())
        .setTitle(title)
        .setOnClickListener(onClick)
        .build()

    /**
     * The when is exhaustive, so a new ShortcutType must get a drawable here before the code
     * compiles.
     */
    private fun loadShortcutIcon(
        screen: SearchMainScreen,
        type: ShortcutType
    ): IconCompat = IconCompat.createWithResource(
        screen.carContext,
        when (type) {
            ShortcutType.HOME -> R.drawable.menu_icon_home
            ShortcutType.WORK -> R.drawable.menu_icon_office
            ShortcutType.POI -> R.drawable.menu_icon_search
            ShortcutType.HISTORY -> R.drawable.menu_icon_history
            ShortcutType.FAVORITE -> R.drawable.menu_icon_fav
            ShortcutType.AROUND -> R.drawable.menu_icon_around
        }
    )

    private fun openHome(screen: SearchMainScreen) {
        screen.navigateToShortcut(ShortcutType.HOME)
    }

    private fun openWork(screen: SearchMainScreen) {
        screen.navigateToShortcut(ShortcutType.WORK)
    }

    private fun openSearch(screen: SearchMainScreen) {
        screen.pushPoiSearchScreen()
    }

    private fun openHistory(screen: SearchMainScreen) {
        screen.pushHistoryScreen()
    }

    private fun openFavorites(screen: SearchMainScreen) {
        screen.pushScreen(FavoritesScreen(screen.carContext, screen.surfaceRenderer))
    }

    private fun openAround(screen: SearchMainScreen) {
        screen.requestAroundArea()
    }

    /**
     * Each push adds a new screen on top, so Back returns to this grid.
     */
    private fun pushHistoryScreen() {
        screenManager.push(HistoryScreen(carContext, surfaceRenderer))
    }

    /**
     * Opens in POI mode with no search input, so it starts with the keyword prompt and the
     * keyboard shown.
     */
    private fun pushPoiSearchScreen() {
        screenManager.push(PoiSearchScreen(carContext, surfaceRenderer, PoiSearchScreen.SearchType.POI))
    }

    private fun navigateToShortcut(type: ShortcutType) {
        // Both home and work share one message when nothing is saved; the size-zero check stops
        // navigation to an empty place.
        val summary = placeRepository.find(carContext, type)
        if (summary.isSizeZero()) {
            showToast("你還沒有設定家或公司")
            return
        }
        startNavigation(surfaceRenderer, summary.toTargetPoint())
    }

    private fun requestAroundArea() {
        // The callback receives whatever value RouteLoadTask sets as its result when it is popped.
        screenManager.pushForResult(RouteLoadTask(carContext, surfaceRenderer)) { result: Any? ->
            handleAroundResult(result)
        }
    }

    private fun handleAroundResult(result: Any?) {
        when (result) {
            is Geometry -> Unit
            else -> Unit
        }
    }

    /**
     * Used by openFavorites to push a screen that is already built.
     */
    private fun pushScreen(screen: Screen) {
        screenManager.push(screen)
    }
}
