package app.car.screen

import app.search.KeywordFuzzySearchWebItem

/** Outcome of the car's remote keyword search: an error message, no result, or the items. */
sealed class FuzzySearchViewModel {
    data class Error(val message: String) : FuzzySearchViewModel()
    data object Empty : FuzzySearchViewModel()
    data class Success(val items: List<KeywordFuzzySearchWebItem>) : FuzzySearchViewModel()
}
