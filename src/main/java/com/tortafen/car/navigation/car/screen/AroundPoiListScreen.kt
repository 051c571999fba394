/*
 * Lists points of interest of one kind around the car and opens a route preview for the row the
 * driver taps. Creating the screen starts a search through KindSearchManager. Each update converts
 * the presenter's results into PoiItems on the IO dispatcher, stores them in pois and invalidates
 * the screen, so onGetTemplate rebuilds its rows from that list. The screen observes its own
 * lifecycle: onCreate starts loading, and onDestroy clears the list, cancels the coroutine scope
 * and detaches the observer.
 */
package com.tortafen.car.navigation.car.screen

import androidx.car.app.CarContext
import androidx.car.app.Screen
import androidx.car.app.model.Action
import androidx.car.app.model.Header
import androidx.car.app.model.ItemList
import androidx.car.app.model.ListTemplate
import androidx.car.app.model.Template
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import app.car.ext.buildRow
import app.car.ext.showRoutePreview
import app.dortatec.CarUiHelper
import app.dortatec.PoiItem
import com.tortafen.car.navigation.car.SurfaceRenderer
import com.tortafen.model.NDB_RESULT_MIX
import com.tortafen.navi.TargetPointUtil
import favorites.FavoriteManager
import app.history.HistoryDatabase
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.withContext
import app.car.screen.KindSearchManager

/**
 * 汽車導航 - 周邊
 */
class AroundPoiListScreen(
    carContext: CarContext,
    private val surfaceRenderer: SurfaceRenderer,
    private val kindName: String
) : Screen(carContext), DefaultLifecycleObserver {

    /**
     * Main-dispatcher scope with a SupervisorJob, so one failed child does not cancel the others;
     * it is cancelled in onDestroy.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main)
    private val poiLoader = FavoriteManager(HistoryDatabase(carContext))
    private val poiPresenter = KindSearchManager(poiLoader, scope)
    private var pois: List<PoiItem> = emptyList()

    init {
        lifecycle.addObserver(this)
    }

    /**
     * Does nothing when the item carries no data or no dbResult; otherwise the result is saved to
     * history before the route preview opens.
     */
    private fun navigateToPoi(poi: PoiItem) {
        val destination = (poi.data as NDB_RESULT_MIX?)?.dbResult ?: return
        val targetPoint = TargetPointUtil.TargetPointFactory.fromSearchResult(destination)
        poiPresenter.saveToHistory(destination)
        showRoutePreview(
            surfaceRenderer = surfaceRenderer,
            targetPoint = targetPoint,
        )
    }

    private fun startPoiLoad() {
        // The row limit from CarUiHelper.maxListItems is the value passed as kindCode.
        val maxItems = CarUiHelper.maxListItems(carContext, 2)
        poiPresenter.search(
            context = carContext,
            kindName = kindName,
            kindCode = maxItems,
            onUpdate = {
                withContext(Dispatchers.IO) {
                    // The conversion runs on IO. After withContext returns to the calling
                    // dispatcher, invalidate runs, so the template is rebuilt from the new pois.
                    pois = PoiItem.fromSearchResults(carContext, poiPresenter.results)
                }
                invalidate()
            }
        )
    }

    override fun onCreate(owner: LifecycleOwner) {
        super.onCreate(owner)
        startPoiLoad()
    }

    override fun onGetTemplate(): Template {
        val header = Header.Builder()
            .setTitle("查詢周邊")
            .setStartHeaderAction(Action.BACK)
            .build()

        val isLoading = poiPresenter.searching
        val poiListItem = ItemList.Builder().apply {
            pois.forEach { poi ->
                val address = CarUiHelper.addressWithDistanceSpan(poi.address, poi.distance)
                val routeItem = poi.data as NDB_RESULT_MIX?
                val dbResult = routeItem?.dbResult
                addItem(
                    buildRow(
                        poi.title,
                        address,
                        CarUiHelper.poiIcon(carContext, routeItem, dbResult)
                    ) { navigateToPoi(poi) }
                        .build()
                )
            }
        }

        // ListTemplate does not accept a list together with the loading state, so rows are
        // attached only after searching has ended.
        return ListTemplate.Builder()
            .apply { if (!isLoading) setSingleList(poiListItem.build()) }
            .setHeader(header)
            .setLoading(isLoading)
            .build()
    }

    override fun onStart(owner: LifecycleOwner) = super.onStart(owner)

    override fun onStop(owner: LifecycleOwner) = super.onStop(owner)

    override fun onPause(owner: LifecycleOwner) = super.onPause(owner)

    override fun onDestroy(owner: LifecycleOwner) {
        super.onDestroy(owner)

        pois = emptyList()
        // Cancelling the scope stops any pending search update from writing pois or invalidating a
        // destroyed screen.
        scope.cancel()
        lifecycle.removeObserver(this)
    }

    override fun onResume(owner: LifecycleOwner) = super.onResume(owner)

}
