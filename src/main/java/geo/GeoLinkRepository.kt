/*
 * Downloads a text file, keeps its lines that are geo URIs of the form geo:0,0?q=, parses each
 * with AddressParser and searches PoiSearch by keyword to count the lines that find nothing.
 * loadGeoData resets PoiSearch first, then drives the fetch and filter, and logs how many lines
 * failed; search results are only counted, not kept.
 */
package geo

import app.auth.WebClient
import app.dortatec.AddressParser
import app.dortatec.AddressParser.ParseResult
import com.tortafen.engine.struct.NDB_RESULT
import com.tortafen.navi.PoiSearch
import java.io.IOException
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import logging.Logger
import okhttp3.Request

class GeoLinkRepository(
    private val ioDispatcher: CoroutineDispatcher = Dispatchers.IO
) {

    /**
     * 以 GET 讀取網址內容，失敗時回傳 null。
     */
    suspend fun fetchRawText(url: String): String? = withContext(ioDispatcher) {
        try {
            val client = WebClient.ClientFactory.getClient(30 * 1000L)
            val request = Request.Builder()
                .url(url)
                .get()
                .build()
            // use closes the response once the body is read; a non-success status gives null, and
            // only IOException is caught, so other exceptions propagate.
            client.newCall(request).execute().use { response ->
                if (response.isSuccessful) {
                    response.body()?.string()
                } else {
                    null
                }
            }
        } catch (e: IOException) {
            e.printStackTrace()
            null
        }
    }

    /**
     * 有效的GeoUri,格式：geo:0,0?q=
     */
    suspend fun parseGeoLinks(url: String): List<String> {
        val getRaw = fetchRawText(url) ?: return emptyList()
        // Example: the line  "geo:0,0?q=abc"  is trimmed of spaces, then of quotes, and kept; a
        // line starting with "geo:1,2" is dropped because the prefix must match exactly.
        val listRawData = getRaw.split("\n")
            .map { it.trim() }
            .map { it.trim('"') }
            .filter { it.startsWith("geo:0,0?q=") }
        return listRawData
    }

    suspend fun loadGeoData(url: String) {
        PoiSearch.resetSearch()
        val geoUrls = parseGeoLinks(url)
        Logger.debug("GeoRawData,list,Size=${geoUrls.size}")
        val geoParseResults = geoUrls
            .map { AddressParser().parseRawData(it) }
        Logger.debug("GeoRawData,list,FilterSize=${geoParseResults.size}")

        val errorData = geoParseResults.count { geData ->
            extractGeoUris(geData).isEmpty().apply {
                if (this) {
                    Logger.info(geData.rawData)
                }
            }
        }

        Logger.info("Total size($errorData)")
    }

    private fun extractGeoUris(result: ParseResult): List<NDB_RESULT> {
        return when (result) {
            is ParseResult.EmptyResult -> emptyList()
            is ParseResult.RawResult -> emptyList()
            is ParseResult.LocationResult -> emptyList()
            is ParseResult.NameResult -> PoiSearch.searchKeywordList(result.name)
            is ParseResult.AddressResult -> PoiSearch.searchKeywordList(result.address)
            is ParseResult.NearbyResult -> emptyList()
            is ParseResult.NameAddressResult -> {
                // Falls back to an address search only when the name search returns nothing.
                val byName = PoiSearch.searchKeywordList(result.name)
                return byName.ifEmpty { PoiSearch.searchKeywordList(result.address) }
            }
            is ParseResult.MultiFieldResult -> emptyList()
        }
    }
}
