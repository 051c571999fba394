/*
 * Computes character ranges to highlight in a search result's name from its database result and
 * the typed query. findHighlights takes one of two paths. When addr_search_info3 is positive, it
 * returns only the name-offset range. Otherwise it tries the admin1, admin2 and admin3 names, and
 * uses a ch_seq-based range only when all three come back empty. The offset helpers size a range
 * by the query length, reduced by addr_search_info0 and addr_search_info1. splitHighlights handles
 * names of the form "A - B" and gives one range for each part.
 */
package app.icon

import com.tortafen.model.NDB_RESULT_MIX
import com.tortafen.model.TextRange

object HighlightFinder {
    private var TAG = "HighLightFinder"

    @JvmStatic
    fun findHighlights(ndbMix: NDB_RESULT_MIX, query: String?): ArrayList<TextRange> {
        val textRanges = ArrayList<TextRange>()
        val qLength = query?.length ?: 0
        // On this path, if the name is null or its range is empty, no admin matching is tried and
        // an empty list is returned.
        if (ndbMix.dbResult.addr_search_info3 > 0) {
            val name = ndbMix.name
            if (name != null) {
                val textRange = matchNameRange(ndbMix, name, qLength)
                if (textRange.isNotEmpty()) {
                    textRanges.add(textRange)
                    return textRanges
                }
            }
        } else {
            // Ranges are appended in admin1, admin2, admin3 order, so the list follows that
            // matching order rather than position in the name.
            val textRange1 = matchAdmin1(ndbMix, ndbMix.name, query)
            if (textRange1.isNotEmpty()) {
                textRanges.add(textRange1)
            }
            val name = ndbMix.name
            if (name != null) {
                val textRange2 = matchAdmin2(ndbMix, name, query)
                if (textRange2.isNotEmpty()) {
                    textRanges.add(textRange2)
                }
                val textRange3 = matchAdmin3(ndbMix, name, query)
                if (textRange3.isNotEmpty()) {
                    textRanges.add(textRange3)
                }
                // The ch_seq fallback runs only when no admin name matched, so admin matches take
                // precedence over it.
                if (textRange1.isEmpty && textRange2.isEmpty && textRange3.isEmpty) {
                    val textRange4 = matchAdminRange(ndbMix, name, qLength, ndbMix.dbResult.ch_seq)
                    if (textRange4.isNotEmpty()) {
                        textRanges.add(textRange4)
                    }
                }
            }
        }
        return textRanges
    }

    // Highlights the first occurrence of y in name, sized by the query length
    private fun matchRange(mix: NDB_RESULT_MIX, y: String, name: String?, query: String?): TextRange {
        val textRange = TextRange()
        try {
            val enableMatch = y.isNotEmpty()
            // Example: name "North Park", y "Park" and a six-character query give start 6 and end
            // 12, which is then clipped to the name length 10. A null name throws here, and the
            // catch returns the default range unchanged.
            val position = name!!.indexOf(y)
            if (enableMatch) {
                if (position >= 0) {
                    textRange.start = position
                    textRange.end = position + (query?.length ?: 0)
                    val start = textRange.start
                    if (textRange.end < start) {
                        textRange.end = start
                    }
                    if (textRange.end > name.length) {
                        textRange.end = name.length
                    }
                }
            }
        } catch (e: NullPointerException) {
            e.printStackTrace()
        }
        return textRange
    }

    private fun matchAdmin1(mix: NDB_RESULT_MIX?, name: String?, query: String?): TextRange {
        val textRange = TextRange()
        if (mix != null && name != null) {
            val adminInfo = mix.mAdminInfo
            if (adminInfo != null) {
                val admin1 = adminInfo.admin1_name
                // The name must begin with admin1_name, so the range starts at 0 and spans the
                // query length, whatever admin1's own length is.
                if (admin1 != null && name.startsWith(admin1)) {
                    textRange.start = 0
                    textRange.end = query?.length ?: 0
                }
            }
        }
        return textRange
    }

    private fun matchAdmin2(mix: NDB_RESULT_MIX, name: String?, query: String?): TextRange {
        val adminInfo = mix.mAdminInfo
        if (adminInfo != null) {
            return matchRange(mix, adminInfo.admin2_name, name, query)
        }
        return TextRange()
    }

    private fun matchAdmin3(mix: NDB_RESULT_MIX, name: String?, query: String?): TextRange {
        val adminInfo = mix.mAdminInfo
        if (adminInfo != null) {
            return matchRange(mix, adminInfo.admin3_name, name, query)
        }
        return TextRange()
    }

    private fun matchNameRange(mix: NDB_RESULT_MIX, name: String, queryLen: Int): TextRange {
        return matchNameOffsetRange(mix, name, queryLen, 0)
    }

    private fun matchAdminRange(mix: NDB_RESULT_MIX, name: String, queryLen: Int, chSeq: Int): TextRange {
        val textRange = TextRange()
        val dbResult = mix.dbResult
        val len1 = dbResult.addr_search_info0
        val len2 = dbResult.addr_search_info1
        val len3 = dbResult.addr_search_info3
        var highlightLen = queryLen
        val hasLen1 = len1 > 0
        val hasLen2 = len2 > 0
        if (hasLen1 || hasLen2) {
            // Example: query length 6 with addr_search_info0 2 and addr_search_info1 0 gives a
            // length of 4, so chSeq 5 yields the range 5 to 9.
            highlightLen = queryLen - len1 - len2
        }
        textRange.start = chSeq
        textRange.end = chSeq + highlightLen
        return textRange
    }

    private fun matchNameOffsetRange(mix: NDB_RESULT_MIX, name: String, queryLen: Int, extraLen: Int): TextRange {
        val textRange = TextRange()
        val dbResult = mix.dbResult
        val len1 = dbResult.addr_search_info0
        val len2 = dbResult.addr_search_info1
        var highlightLen = queryLen
        val hasLen1 = len1 > 0
        val hasLen2 = len2 > 0
        if (hasLen1 || hasLen2) {
            highlightLen = queryLen - len1 - len2
        }
        val nameLen1 = dbResult.name1_len
        val len3 = dbResult.addr_search_info3
        var start = 0
        // The start is the amount by which name1_len exceeds addr_search_info3, else 0. For
        // example, name1_len 10 and addr_search_info3 3 give start 7; a query of 6 with
        // addr_search_info0 and addr_search_info1 both 1 then gives 7 to 11.
        if (nameLen1 > len3) {
            start = nameLen1 - len3
        }
        textRange.start = start
        textRange.end = start + highlightLen
        return textRange
    }

    @JvmStatic
    fun splitHighlights(ndbMix: NDB_RESULT_MIX, query: String?, str: String?): ArrayList<TextRange>? {
        val compoundHighlights = ArrayList<TextRange>()
        val qLength = query?.length ?: 0
        val strLength = str?.length ?: 0
        ndbMix.name?.let {
            // The split on " - " must give exactly two parts; any other count, or a null name,
            // returns null rather than an empty list.
            val elements = Regex(" - ").split(it, 0).toTypedArray()
            if (elements.size == 2) {
                val textRange = TextRange()
                textRange.start = ndbMix.dbResult.ch_seq
                textRange.end = textRange.start + qLength
                compoundHighlights.add(textRange)

                val textRange2 = TextRange()
                // The second part starts after the first part plus the three-character separator,
                // so "Alpha - Beta" gives 8, and it spans str's length; the first range starts at
                // ch_seq and spans the query.
                textRange2.start = elements[0].length + 3
                textRange2.end = textRange2.start + strLength
                compoundHighlights.add(textRange2)
                return compoundHighlights
            }
        }
        return null
    }
}
