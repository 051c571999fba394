/*
 * Reads the AI camera setting list through an AiCameraSettingsReader and writes changes to entries
 * through NaviSettings with the application context. Its factory creates a new reader for each
 * view model.
 */
package settings.autozoom

import android.app.Application
import android.content.Context
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.mapdisplay.AiCameraSettingsReader
import com.tortafen.navi.NaviSettings

class SettingsViewModel(
    application: Application,
    private val repository: AiCameraSettingsReader
) : AndroidViewModel(application) {

    fun loadItems(context: Context): ArrayList<com.tortafen.engine.struct.AI_Camera_Setting> =
        this.repository.getAiCameraSettings(context)

    /**
     * Passes index, enabled and all through unchanged; nothing here checks that index is in range.
     */
    fun applySetting(index: Int, enabled: Boolean, all: Boolean) {

        NaviSettings.AiCameraSettings.setAiEnabled(getApplication(), index, enabled, all)

    }

    class SettingsViewModelFactory(
        private val application: Application
    ) : ViewModelProvider.AndroidViewModelFactory(application) {
        /**
         * Always returns a SettingsViewModel, whatever modelClass asks for.
         */
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            val repository = AiCameraSettingsReader()
            return SettingsViewModel(application, repository) as T
        }
    }
}
