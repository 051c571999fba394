/*
 * Resolves a voice request into engine search results: resolve clears the shared results list,
 * picks a search from the request's intent string, and each search appends its hits to results and
 * records where they came from in sourceCode. Group hits are expanded into their sub-results and
 * most searches stop at MAX_RESULTS. The same list object is returned on every call, so callers
 * should copy it if they need it after the next resolve.
 */
package app.nearby

import model.PoiRequest
import com.tortafen.engine.search.KindSearch
import com.tortafen.engine.struct.NDB_RESULT
import com.tortafen.navi.PoiSearch
import text.codes.checkCode

/**
 * Resolves voice search results based on ASR intent and type codes.
 * Determines search strategy (address, POI, dual keyword, etc.) from the ASR intent + typeCode.
 */
class VoiceSearchResolver {
    /**
     * Reused across calls: resolve clears it first and then returns this same instance.
     */
    val results = ArrayList<NDB_RESULT>()
    /**
     * Set only by a search that stores at least one result; a search that finds nothing leaves the
     * previous value in place.
     */
    var sourceCode = 0
        private set

    companion object {
        /**
         * Cap applied by the coordinate, kind-code, category, address-code and POI-name searches;
         * searchByName adds all of its hits.
         */
        private const val MAX_RESULTS = 6
        private const val SEARCH_RESULT_FROM_CATEGORY = 2020
        private const val SEARCH_RESULT_FROM_NAME = 2021
        private const val SEARCH_RESULT_FROM_COORDINATE_SYSTEM = 2022
    }

    /**
     * Expand a group result into its sub-results into the given [target] list, up to [MAX_RESULTS].
     */
    private fun addGroupResults(target: ArrayList<NDB_RESULT>, result: NDB_RESULT) {
        // A positive group_count means the hit stands for a page of sub-results loaded by
        // group_idx. The cap counts what target already holds, so with 4 items present and a group
        // of 5 only 2 are added.
        if (result.group_count > 0) {
            val subResults = PoiSearch.loadResultPage(result.group_idx, result.group_count)
            for (sub in subResults) {
                target.add(sub)
                if (target.size >= MAX_RESULTS) break
            }
        } else {
            target.add(result)
        }
    }

    /**
     * Only three intent strings are handled; any other intent returns an empty list.
     */
    fun resolve(mAsrResult: PoiRequest): ArrayList<NDB_RESULT> {
        results.clear()

        if (mAsrResult.intent == "address") {
            handleAddress(mAsrResult)
        } else if (mAsrResult.intent == "navi intersection") {
            handleNaviIntersection(mAsrResult)
        } else if (mAsrResult.intent == "poi list") {
            val kindCodes = mAsrResult.kindCodes
            // A non-null kindCodes array takes precedence even when empty, and an empty array
            // gives no results without falling back to handlePoiList.
            if (kindCodes != null) {
                searchByKindCodesOrEmpty(kindCodes)
            } else {
                handlePoiList(mAsrResult)
            }
        }

        return results
    }

    /**
     * Returns the number of results added, or 0 when nothing matched.
     */
    fun handleAddress(mAsrResult: PoiRequest): Int {
        return searchByType(1, mAsrResult.spokenText)
    }

    private fun handleNaviIntersection(mAsrResult: PoiRequest) {
        searchByType(5, mAsrResult.text)
    }

    /**
     * Type 1 searches by name, type 2 by prefix code or by POI name, and type 5 by two keywords;
     * any other type returns 0. typeCode is read only on the prefix path.
     */
    private fun dispatchSearch(type: Int, text: String, typeCode: String, isResultPageSearch: Boolean): Int {
        return when (type) {
            1 -> searchByName(text)
            2 -> if (isResultPageSearch) {
                searchByPrefix(text, typeCode)
            } else {
                searchByPoi(text)
            }
            5 -> searchByCoordinates(text)
            else -> 0
        }
    }

    private fun searchByType(type: Int, text: String): Int {
        return dispatchSearch(type, text, "-1", false)
    }

    private fun searchByCoordinates(text: String): Int {
        // The text must hold two keywords separated by a colon, e.g. "X:Y" searches "X" and "Y"
        // together; parts after a second colon are ignored.
        if (!text.contains(":")) return 0

        val poses = text.split(":".toRegex()).toTypedArray()
        val temp_results = ArrayList<NDB_RESULT>()
        val poiList = PoiSearch.DualKeywordSearch.searchDual(poses[0], poses[1])
        for (obj in poiList) {
            temp_results.add(obj)
            if (temp_results.size >= MAX_RESULTS) break
        }

        if (temp_results.isEmpty()) {
            return 0
        }

        sourceCode = SEARCH_RESULT_FROM_COORDINATE_SYSTEM
        results.addAll(temp_results)
        return temp_results.size
    }

    private fun searchByKindCodes(kindCodes: IntArray): Int {
        val temp_results = ArrayList<NDB_RESULT>()
        val poiList = KindSearch.getKindListByKindCode(kindCodes, -1, -1)
        if (poiList.isEmpty()) {
            return 0
        }
        for (poi in poiList) {
            addGroupResults(temp_results, poi)
            if (temp_results.size >= MAX_RESULTS) break
        }
        storeResults(temp_results)
        return temp_results.size
    }

    private fun searchByName(text: String): Int {
        val search_results = PoiSearch.searchNameOnly(text) ?: return 0

        if (search_results.isEmpty()) {
            return 0
        }

        sourceCode = SEARCH_RESULT_FROM_NAME
        results.addAll(search_results)
        return search_results.size
    }

    private fun searchByPrefix(text: String, typeCode: String): Int {
        // A leading "B" marks a category: every "B" becomes "1" and the result is parsed as an
        // Int, so "B123" becomes 1123, with typeCode parsed as the parent code. Otherwise the
        // first character is dropped, so "A456" is looked up as address code "456".
        return if (isBusinessCode(text)) {
            searchByCategory(text.replace("B", "1"), typeCode.toInt())
        } else {
            val addrPrefix = if (text.isNotEmpty()) text.substring(1) else ""
            searchByAddress(addrPrefix)
        }
    }

    private fun isBusinessCode(text: String): Boolean {
        return text.startsWith("B")
    }

    private fun searchByCategory(categoryCode: String, parentCode: Int): Int {
        val temp_results = ArrayList<NDB_RESULT>()
        val poiList = PoiSearch.searchByCategory(categoryCode.toInt(), parentCode)
        if (poiList.size == 0) {
            return 0
        }
        for (poi in poiList) {
            addGroupResults(temp_results, poi)
            if (temp_results.size >= MAX_RESULTS) break
        }
        storeResults(temp_results)
        return temp_results.size
    }

    private fun searchByAddress(addressCode: String): Int {
        val temp_results = ArrayList<NDB_RESULT>()
        val poiList = PoiSearch.searchPoi(addressCode.checkCode())
        if (poiList.isNullOrEmpty()) {
            return 0
        }
        for (poi in poiList) {
            addGroupResults(temp_results, poi)
            if (temp_results.size >= MAX_RESULTS) break
        }
        storeResults(temp_results)
        return temp_results.size
    }

    private fun searchByPoi(text: String): Int {
        return searchByPoiName(text)
    }

    private fun searchByPoiName(text: String): Int {
        val temp_results = ArrayList<NDB_RESULT>()
        // Hits are still cut down to MAX_RESULTS after group expansion.
        val poiList = PoiSearch.SearchRunner.searchName(text, 20, -1, null)
        if (poiList.isEmpty()) {
            return 0
        }
        for (poi in poiList) {
            addGroupResults(temp_results, poi)
            if (temp_results.size >= MAX_RESULTS) break
        }
        storeResults(temp_results)
        return temp_results.size
    }

    private fun searchByKindCodesOrEmpty(kindCodes: IntArray): Int {
        return if (kindCodes.isEmpty()) {
            0
        } else {
            searchByKindCodes(kindCodes)
        }
    }

    private fun handlePoiList(mAsrResult: PoiRequest) {
        // The query is tried first as a prefix code; the spoken text is searched by POI name only
        // when the query is empty or that search adds nothing.
        val found =
            mAsrResult.query.isNotEmpty() && searchByPrefix(mAsrResult.query, "-1") > 0
        if (!found) {
            searchByPoi(mAsrResult.spokenText)
        }
    }

    /**
     * Every search that goes through here reports SEARCH_RESULT_FROM_CATEGORY, including the
     * address-code and POI-name searches.
     */
    private fun storeResults(list: ArrayList<NDB_RESULT>) {
        results.addAll(list)
        sourceCode = SEARCH_RESULT_FROM_CATEGORY
    }

}
