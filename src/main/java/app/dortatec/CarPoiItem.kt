package app.dortatec

import android.location.Location
import com.tortafen.model.PlaceInfo2

/**
 * One row of a car place list (favorites, history, reservations): title, address line, the
 * distance ratio, an optional location and the place it opens.
 */
data class CarPoiItem(
    val title: String,
    val address: String,
    val distance: Float,
    val location: Location?,
    val place: PlaceInfo2?,
) {
    /** The place under the name the favorites screen reads it by. */
    val data: PlaceInfo2? get() = place
}
