package app.dortatec

import androidx.car.app.CarContext
import com.tortafen.model.NDB_RESULT_MIX

/**
 * One row of the car keyword results: name, address, distance in metres and the result it opens.
 */
data class SearchItem(
    val title: String,
    val address: String,
    val distance: Double,
    val mix: Any?,
) {
    companion object {
        /** The results as rows, cut to as many as the car host lets a list show; nulls are skipped. */
        fun limitedItemCount(context: CarContext, mixes: List<NDB_RESULT_MIX?>): List<SearchItem> {
            val items = mixes.filterNotNull().toMutableList()
            return items.take(CarUiHelper.limitedItemCount(context, items)).map { mix ->
                SearchItem(
                    mix.name ?: mix.dbResult.name1 ?: "",
                    mix.address ?: "",
                    mix.dbResult.distance.toDouble(),
                    mix
                )
            }
        }
    }
}
