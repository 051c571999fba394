package app.traffic

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * One road of the traffic-camera (KMPT) road grid: its code, display name and the id of its route
 * list. Travels between the road grid and the route list screens as the "kmptSelectedRoad" extra.
 */
@Parcelize
data class KmptRoad(
    val roadCode: String?,
    val name: String,
    val roadId: Int,
) : Parcelable {
    /** The route-list (section) id the road grid opens for this road. */
    val sectionIndex: Int get() = roadId
}
