package a5

import com.tortafen.model.map.Wgs84

/** One stored history row. */
data class HistoryEntry(
    val id: Long,
    val name: String,
    val address: String,
    val position: Wgs84
)

/** One row of the fuzzy search list; index is the row's place in the source results. */
data class ListItem(
    val index: Int,
    val name: String,
    val address: String,
    val distance: String = ""
)

/** Where a result group came from. */
enum class SourceType {
    LOCAL,
    LOCAL_EMPTY,
    REMOTE
}
