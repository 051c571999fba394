/*
 * Runs two WebApi analytics calls on dispatcherIo, which defaults to Dispatchers.IO and can be
 * replaced through the constructor. The caller suspends until each call finishes.
 */
package app.navigation.presenter

import android.content.Context
import app.auth.WebApi
import app.parse.ActionResponse
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class NavigationRepository(
    private val dispatcherIo: CoroutineDispatcher = Dispatchers.IO
) {
    var searchKeyword: String? = null

    suspend fun fetchRoute(context: Context?, str: String?, lat: Double, lon: Double): ActionResponse {
        return withContext(dispatcherIo) {
            WebApi.AnalyticsApi.getVrAnalytics(context, str, lat, lon)
        }
    }

    /**
     * The result of getAnalyticsLog is discarded, so the function only waits for the request to
     * complete.
     */
    suspend fun fetchSuggestions(context: Context?, str: String?, page: String?, pageSize: Int) {
        withContext(dispatcherIo) {
            WebApi.AnalyticsApi.getAnalyticsLog(context, str, page, pageSize)
        }
    }
}
