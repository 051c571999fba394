package app.nearby

import app.parse.FuzzySearchDetailResult
import com.tortafen.engine.struct.NDB_RESULT
import com.tortafen.model.PlaceInfo2

/**
 * Result of converting a [FuzzySearchDetailResult] to the appropriate navigation target.
 */
sealed class SearchOutcome {
    /** Favorite item built from a Google result (no NDB resolution needed). */
    class FavoriteOutcome(val faveItemN3: PlaceInfo2) : SearchOutcome()

    /** NDB POI result. */
    class PoiOutcome(val ndbResult: NDB_RESULT) : SearchOutcome()

    /** Fuzzy search detail together with its resolved NDB result. */
    class FuzzyOutcome(val fuzzySearchDetailResult: FuzzySearchDetailResult, val ndbResult: NDB_RESULT) : SearchOutcome()
}
