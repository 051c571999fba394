/*
 * Supplies the AI camera setting list to a screen by delegating to an AiCameraSettingsReader. The
 * factory creates a new reader for each view model it builds.
 */
package settings.autozoom

import android.app.Application
import android.content.Context
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.mapdisplay.AiCameraSettingsReader

class ListViewModel(
    application: Application,
    private val repository: AiCameraSettingsReader
) : AndroidViewModel(application) {

    /**
     * Uses the context passed in rather than the application, and returns the list the reader
     * builds.
     */
    fun loadItems(context: Context): ArrayList<com.tortafen.engine.struct.AI_Camera_Setting> =
        this.repository.getAiCameraSettings(context)

    class ListViewModelFactory(
        private val application: Application
    ) : ViewModelProvider.AndroidViewModelFactory(application) {
        // modelClass is not checked, so callers must request ListViewModel.
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            val repository = AiCameraSettingsReader()
            return ListViewModel(application, repository) as T
        }
    }
}
