package app.parking

import app.nearby.SearchOutcome
import com.tortafen.engine.struct.NDB_RESULT
import com.tortafen.model.PlaceInfo2

/**
 * The only states are these five subclasses, so a when over them needs no else branch.
 */
sealed class SearchResultState {

    object Idle : SearchResultState()

    /**
     * isFromCache tells whether the result came from a cached search rather than a fresh one.
     */
    class Result(private val result: NDB_RESULT, private val isFromCache: Boolean) : SearchResultState() {
        fun getResult(): NDB_RESULT {
            return result
        }

        fun isFromCache(): Boolean {
            return isFromCache
        }
    }

    class TypeSelected(private val type: SearchOutcome) : SearchResultState() {
        fun getType(): SearchOutcome {
            return type
        }
    }

    class FavoriteSelected(private val favoriteId: Long, private val favoriteItem: PlaceInfo2) :
        SearchResultState() {
        fun getFavoriteItem(): PlaceInfo2 {
            return favoriteItem
        }
    }

    object Dismissed : SearchResultState()
}
