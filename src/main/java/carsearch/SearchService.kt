package carsearch

import androidx.car.app.CarContext
import app.dortatec.AddressParser
import app.dortatec.AddressParser.ParseResult
import cardata.HistoryStore
import cardata.SearchRepository
import carui.SearchIntent
import com.tortafen.engine.struct.NDB_RESULT
import com.tortafen.navi.PoiSearch

/**
 * The searches of the older car search screen: typed keywords or addresses, assistant text parsed
 * into name, address or nearby parts, rows for the results, and the history of chosen results.
 * At most limit results are asked for.
 */
class SearchService(
    private val context: CarContext,
    private val historyStore: HistoryStore,
    private val repository: SearchRepository,
    private val limit: Int,
) {
    /** The text searched for and what was found. */
    class Result(private val query: String?, private val results: List<NDB_RESULT>) {
        fun query(): String? = query
        fun results(): List<NDB_RESULT> = results
    }

    /** One list row: title, address, distance in metres and the result it opens. */
    class Row(
        private val title: String,
        private val primary: String,
        private val secondary: Double,
        private val data: Any?,
    ) {
        fun title(): String = title
        fun primary(): String = primary
        fun secondary(): Double = secondary
        fun data(): Any? = data
    }

    fun recordHistory(result: NDB_RESULT) = historyStore.save(context, result)

    /** Assistant text is split by AddressParser; text without parts is searched as a keyword. */
    fun parseInput(input: SearchIntent.SearchInput?): Result? {
        val text = input?.text() ?: return null
        return when (val parsed = AddressParser().parseRawData(text)) {
            is ParseResult.NameResult -> search(parsed.name, null)
            is ParseResult.AddressResult -> search(null, parsed.address)
            is ParseResult.NameAddressResult -> search(parsed.name, parsed.address)
            is ParseResult.MultiFieldResult -> search(parsed.name, parsed.otherFields.firstOrNull())
            is ParseResult.NearbyResult -> Result(parsed.nearByString, repository.nearby(parsed.nearByString, limit))
            else -> search(text, null)
        }
    }

    /** The keyword is tried first; the address is searched when the keyword finds nothing. */
    fun search(poiKeyword: String?, addressKeyword: String?): Result {
        val byKeyword = poiKeyword?.takeIf { it.isNotBlank() }?.let { repository.byKeyword(it, limit) }.orEmpty()
        if (byKeyword.isNotEmpty() || addressKeyword.isNullOrBlank()) return Result(poiKeyword, byKeyword)
        return Result(addressKeyword, repository.byAddress(addressKeyword, limit))
    }

    fun toItems(carContext: CarContext, results: ArrayList<NDB_RESULT>): List<Row> =
        results.take(limit).map { result ->
            val mix = PoiSearch.toResultMix(result)
            Row(
                mix?.name ?: result.name1 ?: "",
                mix?.address ?: PoiSearch.getAddressText(result) ?: "",
                result.distance.toDouble(),
                mix
            )
        }
}
