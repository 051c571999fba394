package app.place

import app.parking.ParkingActions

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

/** Actions on the search history list: clear it all, or open or delete one row. */
interface HistoryAction : ParkingActions {
    fun clearAll()
}
