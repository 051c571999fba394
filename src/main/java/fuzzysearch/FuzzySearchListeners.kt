package fuzzysearch

/** The entries of the search main screen; each opens another screen. */
interface FuzzySearchActionListener {
    /** Reservations. */
    fun onSettingsClick()

    /** Nearby search. */
    fun onSearchPageClick()

    /** Favourites. */
    fun onMapClose()

    /** More searches. */
    fun onRouteListClick()

    /** The search bar. */
    fun onSearchClick()
}

interface QuickAccessActionListener {
    fun onHomeClick()

    fun onCompanyClick()
}

interface FavoriteListActionListener {
    fun onClearClick()

    fun onFavoriteClick(id: Long)

    fun onFavoriteDelete(id: Long)
}
