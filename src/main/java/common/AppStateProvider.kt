package common

import com.tortafen.model.tmc.CityEventInfo
import com.tortafen.navi.CameraInfoThread
import kotlinx.coroutines.flow.SharedFlow

/**
 * What the application hands on of its traffic state: the camera-info client and its city events.
 */
interface AppStateProvider {
    fun getMessageFlow(): SharedFlow<CityEventInfo>

    val cameraInfoThread: CameraInfoThread?
}
