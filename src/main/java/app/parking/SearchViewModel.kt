/*
 * Backs a search screen by passing typed text to the POI and address query functions and by
 * reading and writing the stored city filter and keyboard type. Search calls return fresh lists
 * straight from those functions, and no result is kept here between calls. The input filter turns
 * a typed space into "_", and replaceUnderscores maps "_" back to spaces. Instances are built
 * through the nested factory.
 */
package app.parking

import android.content.Context
import android.text.InputFilter
import android.text.Spanned
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.navi2.NaviBridge
import com.tortafen.engine.struct.NDB_RESULT
import com.tortafen.navi.NaviSettings
import com.tortafen.navi.PoiSearch
import com.tortafen.utility.AppSettings.CityFilter
import com.tortafen.utility.TrackReporter.TrackEventReporter
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import java.util.regex.Pattern

class SearchViewModel: ViewModel() {

    /**
     * Starts at PaymentResultNone, and uiState exposes it to observers as a read-only flow.
     */
    private val scope = MutableStateFlow<PaymentResult>(PaymentResult.PaymentResultNone)
    val uiState: StateFlow<PaymentResult> = scope.asStateFlow()

    private val spaceFilter = InputFilter { source, start, end, dest, dstart, dend ->
        replaceSpaces(source, start, end, dest, dstart, dend)
    }

    /**
     * Replaces a typed space character with "_".
     */
    private fun replaceSpaces(
        source: CharSequence?,
        start: Int,
        end: Int,
        dest: Spanned?,
        dstart: Int,
        dend: Int,
    ): CharSequence? {
        // Only a source that is exactly one space is replaced, so pasted text such as "a b" passes
        // through unchanged, and the other filter arguments are ignored.
        return if (source is String) {
            if (source == " ") {
                "_"
            } else {
                source
            }
        } else {
            source
        }
    }

    /**
     * Returns true when any element has db_type 7, and false for an empty list.
     */
    fun hasTypeSevenResults(results: List<NDB_RESULT>): Boolean {
        return results.any { it.db_type == 7 }
    }

    /**
     * Gives the same answer as hasTypeSevenResults for the same list.
     */
    fun hasTypeSevenNdbResults(ndbResults: List<NDB_RESULT>): Boolean {
        return ndbResults.any { it.db_type == 7 }
    }

    fun resetCache() {
        // Opens index 0 first and then resets the search parameters, in that order.
        NaviBridge.NdbSearch.openNdb(0)
        NaviBridge.NdbSearch.paramReset()
    }

    fun containsDigit(keyName: String): Boolean {
        // The pattern is matched against one character at a time, so a match means that character
        // is a digit; for example, "ab3" returns true at index 2, while an empty key skips the
        // loop and returns false.
        val compile = Pattern.compile("[0-9]*")
        val length = keyName.length
        var hasDigit = false
        for (i in 0..<length) {
            if (compile.matcher(keyName.subSequence(i, i + 1)).matches()) {
                hasDigit = true
                break
            }
        }
        return hasDigit
    }

    fun isTypeSeven(ndbResult: NDB_RESULT): Boolean {
        return ndbResult.db_type == 7
    }

    /**
     * Reverses the space-to-"_" input filter; if replace throws, the exception is printed and the
     * original string is returned.
     */
    fun replaceUnderscores(source: String): String = try {
        source.replace(
            '_',
            ' '
        )
    } catch (e: Exception) {
        e.printStackTrace()
        source
    }

    fun saveSelectedType(context: Context, selectedType: Int) {
        NaviSettings.KeyboardSettings.setKeyboardType(context, selectedType)
    }

    fun saveFilterCity(
        context: Context,
        slecetedFilterCityName: String,
        cityId: Int
    ) {
        CityFilter.setCityFilter(
            context,
            slecetedFilterCityName,
            cityId
        )
    }

    fun shareResult(context: Context, ndbResult: NDB_RESULT) {
        // A report is sent only when both names are non-null. The message is the stored city/town
        // string followed directly by name1 and name2, with no separators.
        if (ndbResult.name1 != null && ndbResult.name2 != null) {
            TrackEventReporter.reportInvalidAddress(
                context,
                getUploadInvalidString(context) + ndbResult.name1 + ndbResult.name2,
                true
            )
        }
    }

    /**
     * Merges the results of both address queries for [queryKey].
     */
    fun mergeSearchResults(queryKey: String, needSpeak: Int): List<String> {
        // Key-code results come first and then keyword results, and distinct keeps the first
        // occurrence; for example, ["A","B"] plus ["B","C"] gives ["A","B","C"].
        return (
            PoiSearch.PoiQueryCache.queryByKeyCode(queryKey, needSpeak) +
                PoiSearch.PoiQueryCache.queryByKeyword(
                    queryKey,
                    needSpeak
                )
            ).distinct()
    }

    fun getCityId(context: Context): Int = CityFilter.getCityFilterCityIdx(context)

    fun getCityName2(context: Context): String = CityFilter.getCityFilterCityName(context)

    fun getUploadInvalidString(context: Context): String {
        return CityFilter.getUploadInvalidAddressCityTown(context)
    }

    /**
     * Alias for [PoiSearch.AddressSearchHelper.searchKeywordList]
     */
    fun searchPoi(searchText: String, needSpeak: Int): List<NDB_RESULT> {
        return PoiSearch.searchKeywordList(searchText, needSpeak)
    }

    /**
     * Searches [searchText] within the city selected in the city filter.
     */
    fun searchPoiInCity(context: Context, searchText: String): List<NDB_RESULT> {
        // Passes the city filter index in the second argument, the same position where searchPoi
        // passes needSpeak.
        return PoiSearch.searchKeywordList(
            searchText,
            CityFilter.getCityFilterCityIdx(context)
        )
    }

    /**
     * Used to Search and return List of results for given key
     *
     * @param searchText key to search
     *
     * @return List of results
     *
     */
    fun searchKeyword(searchText: String): List<String> {
        return PoiSearch.PoiQueryCache.queryByKey(searchText)
    }

    /**
     * Used to Search and return List of results for given key
     * on the basis of search mode.
     * if 0 then search for specific POI name
     * otherwise search for specific Address
     *
     * @param SEARCH_TEXT key to search
     * @param mode search mode
     * @return List of results
     *
     */
    fun searchByMode(
        SEARCH_TEXT: String,
        mode: Int,
        needSpeak: Int,
    ): List<String> {
        // Mode 0 ignores needSpeak, and any other mode, negative values included, uses the merged
        // address query.
        return if (mode == 0) {
            // if 0 then search for specific POI name
            searchKeyword(SEARCH_TEXT)
        } else {
            // otherwise search for specific Address
            mergeSearchResults(SEARCH_TEXT, needSpeak)
        }
    }

    class ViewModelFactory: ViewModelProvider.Factory {
        override fun <T : ViewModel> create(modelClass: Class<T>): T  = when {
            // Accepts SearchViewModel or any supertype of it and builds a new instance; for any
            // other class it throws, and the result is cast unchecked to T.
            modelClass.isAssignableFrom(SearchViewModel::class.java) -> {
                SearchViewModel()
            }
            else -> throw IllegalArgumentException("Unknown ViewModel class")
        } as T
    }

    companion object
}
