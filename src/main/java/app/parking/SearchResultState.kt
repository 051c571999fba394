/*
 * Closed set of states a search screen can be in. Some carry data: a search result flagged as
 * cached or fresh, a chosen outcome type, or a chosen favorite with its ID.
 */
package app.parking

import app.nearby.SearchOutcome
import com.tortafen.engine.struct.NDB_RESULT
import com.tortafen.model.PlaceInfo2

sealed class SearchResultState {

    object Idle : SearchResultState()

    class Result(val result: NDB_RESULT, val isFromCache: Boolean) : SearchResultState()

    class TypeSelected(val type: SearchOutcome) : SearchResultState()

    class FavoriteSelected(val favoriteId: Long, val favoriteItem: PlaceInfo2) : SearchResultState()

    object Dismissed : SearchResultState()
}
