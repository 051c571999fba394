package app.data2

import app.search2.FavItemN3WithDbId

/** The load state of the search history list. */
sealed class HistoryState {
    object Idle : HistoryState()

    object Loading : HistoryState()

    /** Nothing new was read; list is what was cached before. */
    data class Empty(val list: List<FavItemN3WithDbId> = emptyList()) : HistoryState()

    data class Loaded(val list: List<FavItemN3WithDbId>) : HistoryState() {
        val items: List<FavItemN3WithDbId> get() = list
    }

    data class Refreshed(val list: List<FavItemN3WithDbId>) : HistoryState() {
        val items: List<FavItemN3WithDbId> get() = list
    }
}
