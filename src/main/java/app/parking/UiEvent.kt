/*
 * Defines a closed set of screen events; because the hierarchy is sealed, a when over UiEvent can
 * be exhaustive without an else branch.
 */
package app.parking

import app.compose3.ThemeMode
import app.navigation2.RouteConfig
import com.tortafen.model.PlaceInfo2
import com.tortafen.ui.EntryType

sealed class UiEvent {
    object Retry : UiEvent()
    object Dismiss : UiEvent()
    object Back : UiEvent()
    object Cancel: UiEvent()
    object Clear: UiEvent()
    object Refresh: UiEvent()
    object Close: UiEvent()
    /**
     * These are plain classes, not data classes, so two events with equal payloads are unequal
     * under ==.
     */
    class TypeSelected(val type: ThemeMode) : UiEvent()
    class EntrySelected(val info: RouteConfig, val entryType: EntryType) : UiEvent()
    class FavoriteSelected(private val favoriteId: Long, val favItemN3: PlaceInfo2) : UiEvent()
}
