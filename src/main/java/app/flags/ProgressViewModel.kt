package app.flags

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

class ProgressViewModel : ViewModel() {

    private val loadingFlow = MutableStateFlow(false)
    val loading = loadingFlow.asStateFlow()

    /**
     * Calling with no argument sets loading to true. StateFlow skips emitting a value equal to the
     * current one.
     */
    fun setLoading(loading: Boolean = true) {
        viewModelScope.launch {
            loadingFlow.emit(loading)
        }
    }

    /** The upload was handed on: the ESG report shows its success view until the countdown ends. */
    fun startUpload() = setLoading(true)

}
