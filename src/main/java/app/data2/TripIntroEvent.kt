package app.data2

/** What HistoryRepository just did to the stored history; readers reload on any of them. */
sealed class TripIntroEvent {
    object FetchList : TripIntroEvent()

    data class SaveList(val list: List<Long>) : TripIntroEvent()

    class UpdateResult : TripIntroEvent()

    object FetchAll : TripIntroEvent()
}
