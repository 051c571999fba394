package common

import app.common.TmcThreadInit
import com.tortafen.model.tmc.CityEventInfo
import com.tortafen.navi.CameraInfoThread
import kotlinx.coroutines.flow.SharedFlow

/**
 * What the application hands on of its traffic state: the camera-info (TMC) client and its city
 * events. It is the TmcThreadInit that the navigation parts are given (NaviPresenter,
 * TrafficStateManager get the application itself), under the names the application gives them.
 */
interface AppStateProvider : TmcThreadInit {
    fun getMessageFlow(): SharedFlow<CityEventInfo>

    val cameraInfoThread: CameraInfoThread?

    override val client: CameraInfoThread?
        get() = cameraInfoThread

    override val cityEvents: SharedFlow<CityEventInfo>
        get() = getMessageFlow()
}
