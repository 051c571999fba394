package viewmodel

import androidx.car.app.CarContext
import app.extensions.toLocation
import com.tortafen.car.navigation.car.SurfaceRenderer
import com.tortafen.car.navigation.car.screen.PlaceSearch
import com.tortafen.engine.search.KindSearch
import com.tortafen.model.NDB_RESULT_MIX
import com.tortafen.navi.PoiSearch
import com.tortafen.utility.MapRepository
import com.tortafen.utility.PoiKindTable

/**
 * The nearby categories of the older car place list, one per POI kind group, and the search
 * around the car for the kind codes of one category.
 */
class AroundViewModel(carContext: CarContext, private val surfaceRenderer: SurfaceRenderer) {

    data class AroundPlace(val title: String, val categories: List<Int>)

    val places: List<AroundPlace> =
        MapRepository.getMapManager(carContext).getGroups().filterIsInstance<PoiKindTable.KindGroup>().map { group ->
            AroundPlace(
                group.name,
                group.items.values.filterIsInstance<PoiKindTable.KindItem>().flatMap { it.getCodes().asIterable() }.filter { it > 0 }
            )
        }

    /** Kinds around the car, at most maxCount, nearest first as the engine returns them. */
    fun search(carContext: CarContext, kinds: IntArray, maxCount: Int): List<PlaceSearch.SearchItem<NDB_RESULT_MIX>> {
        if (maxCount <= 0 || kinds.isEmpty()) return emptyList()
        return KindSearch.getKindListByKindCode(kinds, limitCount = maxCount).mapIndexed { index, result ->
            val mix = PoiSearch.toResultMix(result)
            PlaceSearch.SearchItem(index, mix?.name ?: result.name1 ?: "", result.toLocation(), result.distance, mix)
        }
    }
}
