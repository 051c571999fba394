package app.place

/** Taps on the search bar and the button bar of the search main screen. */
interface SearchAction {
    fun searchBarTapped()

    /** Favourites button. */
    fun setHomeTapped()

    /** Nearby button. */
    fun sendToCarTapped()

    /** Reservations button. */
    fun cancelClosedTapped()

    /** More button. */
    fun parkingTapped()
}

/** Taps on the home and office shortcuts. */
interface FuzzySearchViewModelAction {
    fun homeTapped()

    fun officeTapped()
}

/** Actions on the search history list. */
interface HistoryAction {
    fun clearAll()
}
