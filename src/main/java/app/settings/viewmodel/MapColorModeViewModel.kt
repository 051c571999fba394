/*
 * Exposes the map color mode and the current theme name to the UI. Every read and write is
 * forwarded to the two settings objects along with the app object from getNaviKingApp. The nested
 * Factory builds the view model from the injected application and settings.
 */
package app.settings.viewmodel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.extensions.getNaviKingApp
import app.mapdisplay.MapColorModeSettings
import app.mapdisplay.ThemeSettings
import com.tortafen.model.map.MapDisplayColorMode

class MapColorModeViewModel(
    application: Application,
    private val repository: MapColorModeSettings,
    private val themeRepository: ThemeSettings
) : AndroidViewModel(application) {

    fun getThemeName(): String = themeRepository.getThemeName(getNaviKingApp())

    fun getMapColorMode(): MapDisplayColorMode = repository.getMapColorMode(getNaviKingApp())

    fun resetMapColorMode() = repository.resetMapColorMode(getNaviKingApp())

    fun setMapColorMode(mode: MapDisplayColorMode) = repository.setMapColorMode(getNaviKingApp(), mode)

    class Factory(
        private val application: Application,
        private val repository: MapColorModeSettings,
        private val themeRepository: ThemeSettings
    ) : ViewModelProvider.AndroidViewModelFactory(application) {
        // create ignores modelClass and always builds a MapColorModeViewModel, so the unchecked
        // cast holds only when this factory is asked for that class.
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            return MapColorModeViewModel(application, repository, themeRepository) as T
        }
    }
}
