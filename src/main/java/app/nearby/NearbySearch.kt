/*
 * Builds PoiRequest objects for address, intersection and POI queries, runs each through a
 * VoiceSearchResolver and returns that resolver to the caller. POI search first gets kind codes
 * from NearbyLookup and falls back to a plain name search when those give no results. Address and
 * POI-list searches retry with Arabic digits turned into Chinese numerals when the first attempt
 * finds nothing.
 */
package app.nearby

import android.content.Context
import com.google.gson.Gson
import model.NearbyEntry
import model.NearbyIdEntry
import model.PoiRequest
import chinese.address.ChineseNumerals
import chinese.address.AddressNormalizer

class NearbySearch(private val appContext: Context, private val cacheSize: Int = 6) {
    private val cache = SizeLimit(cacheSize)
    private val nearbyTable = ArrayList<NearbyEntry>()
    private val nearbyIdTable = ArrayList<NearbyIdEntry>()

    init {
        appContext.resources.assets.open("nearby_table.json").bufferedReader().use {
            nearbyTable.addAll(Gson().fromJson(it.readText(), Array<NearbyEntry>::class.java))
        }
        appContext.resources.assets.open("nearby_id_table.json").bufferedReader().use {
            nearbyIdTable.addAll(Gson().fromJson(it.readText(), Array<NearbyIdEntry>::class.java))
        }
    }

    /**
     * The lookup is built after init and reads the same two assets again.
     */
    private val lookup = NearbyLookup(appContext)

    /**
     * Runs the normalized address query first. If it gives fewer than 6 hits, a separate resolver
     * adds poi-list hits for the raw word. For example, 2 address hits plus 5 list hits keep the
     * first 6. If no hits remain, mm re-runs the address request with Chinese numerals. The
     * returned mm holds only address-type resolves.
     */
    fun searchAddress(word: String): VoiceSearchResolver {
        val request = PoiRequest()
        request.setType("address")
        request.setQuery(AddressNormalizer.normalize(word))

        val mm = VoiceSearchResolver()
        var finalResult = mm.resolve(request)

        if (finalResult.size < 6) {
            var request2 = PoiRequest()
            request2.setQuery(word)
            request2.setType("poi list")
            request2.setName(word)
            finalResult.addAll(VoiceSearchResolver().resolve(request2))
        }

        val placesArray = ArrayList(finalResult.take(6))
        if (placesArray.isEmpty()) {
            request.setQuery(ChineseNumerals.toChineseDigits(word))
            mm.resolve(request).isEmpty()
        }

        return mm
    }

    /**
     * Both road names are converted first. The query joins them directly, and the source code
     * joins them with a colon, for example "t1:t2".
     */
    fun searchIntersection(road1: String, road2: String): VoiceSearchResolver {
        var t1 = ChineseNumerals.toChineseDigits(road1)
        var t2 = ChineseNumerals.toChineseDigits(road2)
        var request = PoiRequest().apply {
            setQuery(t1 + t2)
            setType("navi intersection")
            setSourceCode("$t1:$t2")
        }

        var mm = VoiceSearchResolver()
        mm.resolve(request)
        return mm
    }

    /**
     * Kind codes come from the word-table entry if one resolves, otherwise from the group and item
     * lookup. The id code is attached only when findNearbyId matched.
     */
    fun searchPoi(context: Context, word: String): VoiceSearchResolver {
        val nearbyEntry = lookup.findNearby(word)
        val nearbyIdEntry = lookup.findNearbyId(word)

        var ids = nearbyEntry?.let { lookup.resolveNearbyIds(context, it) }

        // POI (group) name
        if (ids == null) {
            ids = lookup.findIdsByWord(context, word)
        }

        val request = PoiRequest()
        val resolver = VoiceSearchResolver()

        request.setQuery(word)
        request.setType("poi list")
        request.setName(word)

        if (nearbyIdEntry != null) {
            request.setIdCode(nearbyIdEntry.getCode())
        }

        if (ids != null) {
            request.setKindCodes(ids)
            // An empty result with kind codes falls through to the name-only search.
            if (!resolver.resolve(request).isEmpty()) {
                return resolver
            }
        }

        request.setKindCodes(null)
        // searchPoiList builds its own request, so the id code and kind codes set here are not
        // part of the fallback.
        return searchPoiList(word)
    }

    /**
     * Retries only when the first resolve is empty and the word contains a digit. The same request
     * and resolver are reused, with the query and name replaced by the converted word.
     */
    fun searchPoiList(word: String): VoiceSearchResolver {
        val request = PoiRequest().apply {
            setQuery(word)
            setType("poi list")
            setName(word)
        }
        val mm = VoiceSearchResolver()

        if (mm.resolve(request).isEmpty()) {
            if (ChineseNumerals.containsDigit(word)) {
                val converted = ChineseNumerals.toChineseDigits(word)
                request.setQuery(converted)
                request.setName(converted)

                if (!mm.resolve(request).isEmpty()) {
                }
            }
        }
        return mm
    }

    companion object {}

    internal class SizeLimit(private val size: Int)
}
