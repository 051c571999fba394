/*
 * Backs the theme picker by listing theme names and by reading and storing the selected theme
 * index. It also forwards map color mode changes to MapColorModeSettings. It keeps no state of its
 * own beyond the two settings objects, and its Factory constructs it from injected dependencies.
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

class ThemeViewModel(
    application: Application,
    private val themeRepository: ThemeSettings,
    private val mapColorModeRepository: MapColorModeSettings
) : AndroidViewModel(application) {

    fun getThemes() = themeRepository.getThemeNames().toList()

    fun getThemeIndex() = themeRepository.getThemeIndex(getNaviKingApp())

    /**
     * This re-applies the stored mode through the repository, passing the app object.
     * setMapColorMode below calls applyMapColorMode with the mode alone.
     */
    fun resetMapColorMode() = mapColorModeRepository.resetMapColorMode(getNaviKingApp())

    fun setMapColorMode(type: MapDisplayColorMode) = mapColorModeRepository.applyMapColorMode(type)

    /**
     * themeIndex is passed through unchanged, and no range check happens here.
     */
    fun setThemeIndex(themeIndex: Int) = themeRepository.setThemeIndex(getNaviKingApp(), themeIndex)

    class Factory(
        private val application: Application,
        private val repository: ThemeSettings,
        private val mapColorModeRepository: MapColorModeSettings
    ) : ViewModelProvider.AndroidViewModelFactory(application) {
        // Like the map color mode factory, create ignores modelClass and always builds a
        // ThemeViewModel, so the unchecked cast holds only for requests of that class.
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            return ThemeViewModel(application, repository, mapColorModeRepository) as T
        }
    }
}
