/*
 * Keeps the auto zoom choice for the settings screen and exposes it as a read-only state flow
 * seeded from the stored setting. setAutoZoomType pushes a new choice to the navigation engine
 * through NaviSettings and then updates the flow. The nested factory builds the view model with
 * that engine.
 */
package settings.autozoom

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.tortafen.engine.search.NavigationEngine
import com.tortafen.enums.AutoZoomEnum
import com.tortafen.navi.NaviSettings
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update

class AutoZoomViewModel(
    application: Application,
    private val navigationEngine: NavigationEngine?
) : AndroidViewModel(application) {

    private var autoZoomType: AutoZoomEnum

    private fun loadAutoZoomType(): AutoZoomEnum {
        return NaviSettings.AutoZoomSettings.getAutoZoom(getApplication())
    }

    /**
     * Init blocks and property initializers run in declaration order, so this block runs before
     * mutableUiState is created below.
     */
    init {
        this.autoZoomType = loadAutoZoomType()
    }

    private val mutableUiState: MutableStateFlow<NaviForAutoZoomUiState>
    val uiStateFlow: StateFlow<NaviForAutoZoomUiState>

    init {
        // The initial state comes from a fresh read of the stored setting through
        // getAutoZoomType2.
        mutableUiState = MutableStateFlow(NaviForAutoZoomUiState(getAutoZoomType2()))
        uiStateFlow = mutableUiState.asStateFlow()
    }

    /**
     * When navigationEngine is null the setting is not applied, but the UI state still changes to
     * value.
     */
    fun setAutoZoomType(value: AutoZoomEnum) {
        navigationEngine?.let { navigationEngine ->
            NaviSettings.AutoZoomSettings.applyAutoZoom(
                getApplication(),
                navigationEngine,
                value
            )
        }

        mutableUiState.update { it.copy(type = value) }
        this.autoZoomType = value
    }

    fun getAutoZoomType2() = loadAutoZoomType()

    class AutoZoomViewModelFactory(
        private val application: Application,
        private val navigationEngine: NavigationEngine?
    ) : ViewModelProvider.AndroidViewModelFactory(application) {
        // Ignores modelClass and always builds an AutoZoomViewModel, so the unchecked cast holds
        // only when that class is requested.
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            return AutoZoomViewModel(application, navigationEngine) as T
        }
    }
}
