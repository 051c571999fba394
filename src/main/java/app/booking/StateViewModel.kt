package app.booking

import android.app.Application
import androidx.lifecycle.AndroidViewModel

/**
 * ViewModel that holds a single piece of UI state.
 *
 * [state] defaults to [FolderSelectResult.START].
 */
class StateViewModel(application: Application) : AndroidViewModel(application) {

    /**
     * Plain property, not LiveData, so assignments notify no observers.
     */
    var state: FolderSelectResult = FolderSelectResult.START
}
