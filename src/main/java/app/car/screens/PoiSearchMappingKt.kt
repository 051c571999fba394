/*
 * Maps fuzzy search results to TWD97 target points and sets a search template's loading state.
 */
package app.car.screens

import androidx.car.app.model.ItemList
import androidx.car.app.model.SearchTemplate

import app.parse.FuzzySearchDetailResult

import com.tortafen.model.TargetPoint
import com.tortafen.model.map.Wgs84
import com.tortafen.model.map.toTwd97

fun FuzzySearchDetailResult.toTargetPoint(): TargetPoint {
    // Latitude first, then longitude. Converted coordinates are truncated toward zero by toInt.
    val twd97 = Wgs84(lat, lon).toTwd97()
    // A null roadId becomes 0 and a null name becomes an empty string. For example, x = 250123.9
    // is stored as 250123.
    return TargetPoint(
        twd97.x.toInt(), twd97.y.toInt(),
        roadId ?: 0,
        name ?: ""
    )
}

fun SearchTemplate.Builder.setSearchItems(loading: Boolean, itemList: ItemList): SearchTemplate.Builder {
    // While loading, the item list is not set at all. Otherwise loading is switched off and the
    // list is attached.
    if (loading) {
        setLoading(true)
        return this
    }
    setLoading(false)
    return setItemList(itemList)
}
