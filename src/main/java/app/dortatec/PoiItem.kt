package app.dortatec

import android.content.Context
import com.tortafen.model.NDB_RESULT_MIX

/**
 * One row of the car nearby list: name, address, distance in metres and the search result it
 * opens.
 */
data class PoiItem(
    val title: String,
    val address: String,
    val distance: Double,
    val data: Any?,
) {
    companion object {
        /** One row per result, in the order found; a result without a name uses its engine name. */
        fun fromSearchResults(context: Context, results: List<NDB_RESULT_MIX>): List<PoiItem> =
            results.map { mix ->
                PoiItem(
                    mix.name ?: mix.dbResult.name1 ?: "",
                    mix.address ?: "",
                    mix.dbResult.distance.toDouble(),
                    mix
                )
            }
    }
}
