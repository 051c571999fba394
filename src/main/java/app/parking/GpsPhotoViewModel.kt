/*
 * Turns a picked photo's URI into either a location event or an error event for the UI.
 * loadPhotoLocation raises the loading flag in uiStateFlow and reads the photo's location off the
 * main thread. It then checks the photo's region, also off the main thread. It emits the photo on
 * locationFlow or a string resource ID on errorFlow, then clears the flag when the coroutine ends.
 * The nested factory supplies the PhotoLocationReader the view model reads through.
 */
package app.parking

import android.app.Application
import android.net.Uri
import androidx.annotation.StringRes
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import app.license.PhotoLocationReader
import com.tortafen.naviking.telemetrics.R
import com.tortafen.utility.CommonUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update

class GpsPhotoViewModel(
    application: Application,
    private val repo: PhotoLocationReader,
) :
    AndroidViewModel(application) {

    private val uiState = MutableStateFlow(GpsPhotoUiState())
    val uiStateFlow = uiState.asStateFlow()

    /**
     * Carries string resource IDs. With no replay or buffer, an ID emitted while nothing collects
     * is dropped, so the UI must already be collecting when it calls loadPhotoLocation.
     */
    private val errorMessages = MutableSharedFlow<Int>()
    val errorFlow = errorMessages.asSharedFlow()

    /**
     * Same no-replay behaviour: a found location goes once to the current collectors and is not
     * re-sent to one that subscribes later.
     */
    private val locationEvents = MutableSharedFlow<MediaStoreImage>()
    val locationFlow = locationEvents.asSharedFlow()

    fun loadPhotoLocation(uri: Uri) {
        // Set before launching so the UI sees the loading state at once, before any IO work
        // starts.
        uiState.update { it.copy(isLoading = true) }

        viewModelScope.launch {
            try {
                val photoLocation = withContext(Dispatchers.IO) {
                    repo.readPhotoLocation(uri)
                }

                if (photoLocation == null) {
                    errorMessages.emit(R.string.msg_photo_no_gps_info)
                    // Returning from inside try still runs finally, so the loading flag is cleared
                    // on these early exits too.
                    return@launch
                }

                // Only reached once a location was read; the region check uses the application
                // context and runs on IO as well.
                val inTaiwan = withContext(Dispatchers.IO) {
                    with(CommonUtils) { photoLocation.contentUri.isTaiwanPhoto(getApplication()) }
                }
                if (!inTaiwan) {
                    errorMessages.emit(R.string.photo_gps_location_is_out_of_range_tw)
                    return@launch
                }

                locationEvents.emit(photoLocation)

            } catch (e: Exception) {
                // Any exception from the reader or the region check is reported as the generic
                // error message.
                e.printStackTrace()
                errorMessages.emit(R.string.default_error)
            } finally {
                uiState.update { it.copy(isLoading = false) }
            }
        }
    }

    class GpsPhotoViewModelFactory(private val application: Application) :
        ViewModelProvider.AndroidViewModelFactory(application) {
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            val resolver = application.contentResolver
            // Each created view model gets its own reader, built from the application and its
            // content resolver.
            val photoLocationReader = PhotoLocationReader(application, resolver)
            return GpsPhotoViewModel(application, photoLocationReader) as T
        }
    }

}
