/*
 * Runs report requests on viewModelScope and returns results in two ways: fetchDataByUbcode
 * publishes the raw response through liveData, and reportEvent turns the response into an integer
 * code for the caller's IntCallback.
 */
package app.parking

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.json.JsonResponse
import app.place.IntCallback
import com.tortafen.model.json.ReportRequest
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class ReportViewModel(application: Application) : AndroidViewModel(application) {

    private val repository = ReportSender()

    private var mutableLiveData = MutableLiveData<Any?>()
    val liveData: LiveData<Any?> = mutableLiveData

    fun fetchDataByUbcode(ubcode: String, type: Int) {
        viewModelScope.launch(Dispatchers.Main) {
            val responseRawData = repository.sendReport(getApplication(), ubcode, type)
            // Setting value must happen on the main thread, and launching with Dispatchers.Main
            // above ensures that.
            mutableLiveData.value = responseRawData
        }
    }

    fun reportEvent(reportRequest: ReportRequest, event: IntCallback) {
        viewModelScope.launch {
            val result: JsonResponse? = repository.submitReport(getApplication(), reportRequest)
            // A null response reaches neither branch, so the callback is never invoked in that
            // case; a null rawData counts as not containing "true".
            result?.let { respObj ->
                val resultCodeExist = respObj.rawData?.contains("true") ?: false
                // A successful response whose raw data contains "true" is reported as 100001
                if(respObj.resultCode == 1 && resultCodeExist) {
                    event.onValue(100001)
                } else {
                    event.onValue(respObj.resultCode)
                }
            }
        }
    }
}
