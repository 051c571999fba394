/*
 * Loads a POI's reviews in pages into a StateFlow of a Compose snapshot list, with a separate
 * loading flag around each fetch. Each successful page is appended to a fresh copy of the current
 * list, which is then emitted. Submitting a report hands its result code to the caller, and a
 * successful block-user report clears the list and reloads from page 1.
 */
package app.booking

import android.app.Application
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import app.address.PagedRequest
import app.license.ReportRepository
import app.place.IntCallback
import com.tortafen.model.ReportType
import com.tortafen.model.json.ReportRequest
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

class ReviewViewModel(
    application: Application,
    private val dataRepo: ReportRepository
) : AndroidViewModel(application) {

    /**
     * Overwritten with the response's maxCount after each successful load.
     */
    var page = 0
    private val pageSize = 30
    private val _reviews = MutableStateFlow(SnapshotStateList<Any>())
    val reviews: StateFlow<SnapshotStateList<Any>> = _reviews
    private val _loading = MutableStateFlow(false)
    val loading: StateFlow<Boolean> = _loading

    fun loadReviews(poiId: String?, page: Int) {
        // Page size is fixed at 30.
        val reviewRequest = PagedRequest(poiId, 0, page, pageSize)
        viewModelScope.launch {
            _loading.emit(true)
            val result = dataRepo.fetchWithConfig(getApplication(), reviewRequest)
            _loading.emit(false)
            // Loading is already reset here, so a null or failed result leaves the list unchanged.
            if (result == null) return@launch
            if (!result.isSuccess) return@launch
            this@ReviewViewModel.page = result.maxCount
            // Publish a new list holding the existing reviews followed by the fetched page
            val newList = SnapshotStateList<Any>().apply {
                addAll(_reviews.value)
                addAll(result.reviews)
            }
            _reviews.emit(newList)
        }
    }

    private fun resetAndLoad(poiId: String?) {
        // Clears the current list in place so the reload's copy starts empty.
        _reviews.value.clear()
        loadReviews(poiId, 1)
    }

    fun submitReport(poiId: String?, reportRequest: ReportRequest, event: IntCallback) {
        viewModelScope.launch {
            dataRepo.submitReport(getApplication(), reportRequest)?.also { response ->
                event.onValue(response.resultCode)
                // The callback receives every result code, but only code 1 on a block-user report
                // triggers the reload.
                if (response.resultCode == 1 && reportRequest.type == ReportType.TYPE_BLOCK_USER_OF_REVIEW.value) {
                    resetAndLoad(poiId)
                }
            }
        }
    }
}
