package app.common

import com.tortafen.model.tmc.CityEventInfo
import com.tortafen.navi.CameraInfoThread
import kotlinx.coroutines.flow.SharedFlow

/** The traffic (TMC) client thread and the city events it matches along the route. */
interface TmcThreadInit {
    val client: CameraInfoThread?
    val cityEvents: SharedFlow<CityEventInfo>
}
