package app.carlist

import app.search.KeywordFuzzySearchWebItem
import com.tortafen.engine.struct.NDB_RESULT

/**
 * What the car keyword search list shows: web suggestions, local results, or a message instead of
 * a list.
 */
sealed class AutoItemListType {
    data class Suggestions(val items: List<KeywordFuzzySearchWebItem>) : AutoItemListType()
    data class Results(val items: List<NDB_RESULT>) : AutoItemListType()
    data class Empty(val message: String) : AutoItemListType()
}
