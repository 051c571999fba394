package v4

import com.tortafen.model.map.Wgs84

/** Where the fuzzy search measures from. */
interface LocationRepository {
    val currentLocation: Wgs84
}
