/*
 * Fetches camera data from the web API on a coroutine dispatcher, IO by default. It sends the
 * requested version as a string and returns the response only when it reports success, otherwise
 * null.
 */
package app.navi.core

import android.app.Application
import app.address.CameraRequest
import app.auth.WebApi
import com.tortafen.model.DataCenterItem
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class CameraRepository(
    private val ioDispatcher: CoroutineDispatcher = Dispatchers.IO,
) {
    suspend fun load(
        application: Application,
        version: Int,
        dispatcher: CoroutineDispatcher = Dispatchers.IO,
    ): DataCenterItem? = withContext(dispatcher) {
        val response = WebApi.getCameraPlus(
            application,
            CameraRequest(
                version.toString(),
            ),
        )

        if (response.isSuccess) response else null
    }
}
