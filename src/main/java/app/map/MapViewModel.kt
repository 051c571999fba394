/*
 * Holds the map screen's UI state in a private MutableStateFlow and exposes it read-only as state.
 * It starts in POI_INFO mode with a default NaviTargetSource and a Twd97 at (0.0, 0.0). The nested
 * Factory builds it for ViewModelProvider.
 */
package app.map

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.place.NaviTargetSource
import com.tortafen.model.map.Twd97
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow

class MapViewModel: ViewModel() {
    private val uiState = MutableStateFlow(
        UIMapState(PoiInfoMode.POI_INFO, NaviTargetSource(), Twd97(0.0, 0.0))
    )
    val state = uiState.asStateFlow()

    class Factory: ViewModelProvider.Factory {

        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            // isAssignableFrom accepts MapViewModel or any supertype of it, such as ViewModel
            // itself, and any other class throws.
            if (modelClass.isAssignableFrom(MapViewModel::class.java)) {

                @Suppress("UNCHECKED_CAST")
                return MapViewModel() as T
            } else {
                throw IllegalArgumentException("Unknown ViewModel class")
            }
        }
    }
}
