package app.car.screen

import app.navi.support.BridgeSwitchRouter
import com.tortafen.navi.IpcUiState

/**
 * Exposes only bridge-mode selection and normal-road lookup from BridgeSwitchRouter.
 */
internal class RoadRepositoryWrapper(private val repository: BridgeSwitchRouter) {
    fun selectIndex(index: Int) = repository.setBridgeMode(index)

    /** No road list found reads as an empty list with nothing selected. */
    fun findRoad(normalRoadString: String): IpcUiState =
        repository.searchNormalRoad(normalRoadString) ?: IpcUiState(emptyList<Any>(), 0)
}
