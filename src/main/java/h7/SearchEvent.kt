package h7

import a5.ListItem
import a8.MapItem
import com.tortafen.engine.struct.NDB_RESULT

/** One-off events of the fuzzy search list for its screen. */
sealed class SearchEvent {
    data class Location(val name: String, val address: String) : SearchEvent()

    data class Ndb(val rawItem: NDB_RESULT, val item: ListItem) : SearchEvent()

    data class Remote(val item: MapItem) : SearchEvent()

    object NoNetwork : SearchEvent()

    object Retry : SearchEvent()
}
