package com.tortafen.core.feature.info.search

import a5.ListItem
import a5.SourceType
import android.content.res.Resources
import a5.HistoryEntry
import com.tortafen.model.map.Wgs84
import app.navigation.formatDistance
import com.tortafen.engine.KwEngineSysJni

/** What the fuzzy search list shows; every state can carry an error message. */
sealed class SearchUiState {
    abstract val errorMessage: String?

    /** Waiting for an answer, with nothing listed. */
    data class Notice(override val errorMessage: String? = null) : SearchUiState()

    /** Search results. */
    data class Content(
        val items: List<ListItem>,
        val source: SourceType,
        val isLoading: Boolean = false,
        override val errorMessage: String? = null
    ) : SearchUiState()

    /** The query as typed, with no results. */
    data class Input(val query: String, override val errorMessage: String? = null) : SearchUiState()

    /** The history list. */
    data class Results(
        val items: List<ListItem> = emptyList(),
        override val errorMessage: String? = null
    ) : SearchUiState()
}

/** Turns a history row into a list row with its distance from the current position. */
object RemoteItemMapper {
    fun mapItem(resources: Resources, entry: HistoryEntry, location: Wgs84): ListItem =
        ListItem(
            index = 0,
            name = entry.name,
            address = entry.address,
            distance = formatDistance(
                KwEngineSysJni.SYS_CalcDistanceWithWGS84(location.lon, location.lat, entry.position.lon, entry.position.lat)
            )
        )
}
