package app.parking

import app.search2.HistoryDbQueryKey

/**
 * What a swiped history row asks of its list: select it, delete it, or report it dismissed.
 */
interface ParkingActions {
    fun selectItem(key: HistoryDbQueryKey)

    fun deleteItem(key: HistoryDbQueryKey)

    fun dismiss(key: HistoryDbQueryKey)

    fun dismissed(key: HistoryDbQueryKey)
}
