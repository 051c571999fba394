/*
 * Implements POI search by running each call on an injectable dispatcher, Dispatchers.IO by
 * default, and passing it to WebApi.AnalyticsApi with the provider's key.
 */
package app.search

import android.content.Context
import app.auth.WebApi
import app.parse.SearchResponse
import app.parse.SessionResponse
import com.tortafen.model.map.Wgs84
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class SearchRepository(private val dispatcherIo: CoroutineDispatcher = Dispatchers.IO) :
    PoiSearchService {
    override suspend fun search(context: Context, keyword: String, wgs: Wgs84, limit: Int, mapProvider: MapProvider): SessionResponse =
        withContext(dispatcherIo) {

            // The coordinate goes out as separate lat and lon values, and the response is returned
            // unchanged.
            WebApi.AnalyticsApi.getTmAutoCompletes(
                context,
                keyword,
                wgs.lat,
                wgs.lon,
                limit,
                mapProvider.key
            )
        }

    override suspend fun searchByName(
        context: Context,
        name: String,
        epsg: String,
        tmd2000: String,
        mapProvider: MapProvider
    ): SearchResponse = withContext(dispatcherIo) {

        // Name, epsg and tmd2000 are forwarded exactly as given, with no parsing or checks here.
        WebApi.AnalyticsApi.getTmAutoCompleteDetail(
            context,
            name,
            epsg,
            tmd2000,
            mapProvider.key
        )
    }

}
