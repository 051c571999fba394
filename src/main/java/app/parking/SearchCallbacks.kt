package app.parking

/** What the keyword search screen's search bar and result list ask of the search. */
interface SearchCallbacks {
    /** Searches the web; true continues the current list with its next page. */
    fun onOnlineSearch(online: Boolean)

    fun onClear()

    fun onQueryChanged(text: String)

    /** Opens the result at page (its row index); the flag is true for a web row, false for an engine row. */
    fun onPageRequested(page: Int, local: Boolean)

    fun onRetry()
}

/** What the keyword search screen's history list asks of the search. */
interface ResultCallbacks {
    fun onLoadHistory()

    fun onSelectResult(poiId: Long)

    fun onSaveFavorite(poiId: Long)
}
