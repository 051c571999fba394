package app.navi.core

import android.content.Context
import app.auth.WebApi
import com.tortafen.model.tmc.DeviceRequest
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext

/**
 * Posts road wait data to the TMC service on the IO dispatcher.
 */
class TmcDataFetcher(
    private val ioDispatcher: CoroutineDispatcher
) {

    /**
     * Runs the post on ioDispatcher; callers treat true as an accepted upload and false as one to
     * retry.
     */
    suspend fun fetchTmcData(context: Context, request: DeviceRequest): Boolean {
        return withContext(ioDispatcher) {
            WebApi.TmcUpdateApi.postRoadWait(context, request)
        }
    }
}
