package carui

import android.location.Location

/** What a car search screen was opened with: assistant text, or a location already resolved. */
object SearchIntent {
    sealed class SearchInput(private val text: String?) {
        fun text(): String? = text

        class TextInput(text: String) : SearchInput(text)

        class LocationInput(private val location: Location, text: String?) : SearchInput(text) {
            fun location(): Location = location
        }
    }
}
