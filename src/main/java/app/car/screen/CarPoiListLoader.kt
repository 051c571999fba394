/*
 * Loads stored reservations and turns them into car list rows held in poiList. Each load resets
 * the POI search and caps the item count with CarUiHelper. It then refreshes distances and pairs
 * each kept place with the display item at the same index.
 */
package app.car.screen

import android.location.Location
import androidx.car.app.CarContext
import app.dortatec.CarPoiItem
import app.dortatec.CarUiHelper
import app.ui.list.ReservationAdapter
import com.tortafen.model.PlaceInfo2
import com.tortafen.model.PoiItem
import com.tortafen.navi.PoiSearch
import com.tortafen.ui.info.UIInfoReservation
import com.tortafen.utility.FavoritesManager
import com.tortafen.utility.ReservationManager

/**
 * 地點清單 loader，載入後的資料可透過 poiList 取得。
 */
internal class CarPoiListLoader {
    var poiList: List<CarPoiItem>? = null
        private set

    fun loadPoiList(carContext: CarContext) {
        PoiSearch.resetSearch()

        // If the load yields null or an empty list, poiList keeps its previous value.
        ReservationManager(carContext).loadReservations(carContext, null)?.let { poiList ->
            if (poiList.isNotEmpty()) {
                val selectedItemCount = CarUiHelper.limitedItemCount(carContext, poiList)

                FavoritesManager.updateDistances(carContext, poiList)

                val displayItems = FavoritesManager.toDisplayItems(poiList)

                // subList needs selectedItemCount between 0 and the list size. A missing display
                // item gives an empty name, and a non-null entry that is not a PoiItem fails the
                // cast.
                this.poiList = poiList.subList(0, selectedItemCount).mapIndexed { index: Int, place: PlaceInfo2 ->
                    val info = displayItems.getOrNull(index) as PoiItem?

                    CarPoiItem(
                        info?.name ?: "",
                        ReservationAdapter.formatSchedule(info),
                        place.ratio,
                        Location(""),
                        place
                    )
                }
            }
        }
    }

    fun openReservation(carContext: CarContext, place: PlaceInfo2) =
        UIInfoReservation.deleteReservation(carContext, place)
}
