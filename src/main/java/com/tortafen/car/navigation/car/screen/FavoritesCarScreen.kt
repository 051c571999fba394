/*
 * Lists the places that PoiListPresenter loads from a RecentItemsLoader under the favorite title,
 * and opens a route preview for a tapped row. onCreate starts a refresh whose callback invalidates
 * the screen. onGetTemplate reads poiListItems and the loading flag again on every call, so it
 * shows whatever the presenter currently holds. onStart reports the page view. onDestroy cancels
 * the coroutine scope handed to the presenter and detaches the lifecycle observer.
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
import com.tortafen.car.navigation.car.SurfaceRenderer
import com.tortafen.model.PlaceInfo2
import com.tortafen.navi.TargetPointUtil
import com.tortafen.naviking.telemetrics.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import app.car.screen.PoiListPresenter
import app.navi.support.RecentItemsLoader

/**
 * 汽車導航 - Favorite
 */
class FavoritesCarScreen(carContext: CarContext, private val mSurfaceRenderer: SurfaceRenderer) :
  Screen(carContext), DefaultLifecycleObserver {

  private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main)
  private val favoritesStore = RecentItemsLoader()
  private val favoritesLoader = PoiListPresenter(carContext.applicationContext, favoritesStore, scope)

  init { lifecycle.addObserver(this) }

  private fun openFavorite(place: PlaceInfo2?) {
    // A row with no place data does nothing when tapped.
    if (place == null) return
    showRoutePreview(
      surfaceRenderer = mSurfaceRenderer,
      targetPoint = TargetPointUtil.TargetPointFactory.fromRoutePoint(place),
    )
  }

  override fun onCreate(owner: LifecycleOwner) {
    // The callback invalidates the screen, so after the refresh onGetTemplate reads poiListItems
    // and the loading flag again.
    favoritesLoader.refresh(carContext) { invalidate() }
  }

  override fun onStart(owner: LifecycleOwner) {
    trackPage(getStringRes(R.string.auto_ga_screen_favorite))
  }

  override fun onGetTemplate(): Template {
    val items = ItemList.Builder()

    favoritesLoader.poiListItems.forEach { item ->
      val title = item.title
      val address = CarUiHelper.addressWithDistanceSpan(item.address, item.distance.toDouble())
      val icon = CarUiHelper.routeIcon(carContext, item.data)

      items.addItem(
        buildRow(title, address, icon) {
          openFavorite(item.data)
        }.build()
      )
    }

    val isLoading = favoritesLoader.loading
    val list = ListTemplate
      .Builder()
      .setTitle(getStringRes(R.string.auto_title_favorite))
      .setHeaderAction(Action.BACK)
      .applyItemList(isLoading = isLoading, itemList = items.build())
      .build()

    return list
  }

  override fun onDestroy(owner: LifecycleOwner) {
    super.onDestroy(owner)
    // Cancelling the scope stops the presenter's pending work in it once the screen is gone.
    scope.cancel()
    lifecycle.removeObserver(this)
  }


}
