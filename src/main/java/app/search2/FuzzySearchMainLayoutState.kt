package app.search2

import androidx.compose.runtime.MutableState

/**
 * Reads and writes the swipe state that the search result rows share: the row whose actions are
 * open, the row width and the swipe offset.
 */
object FuzzySearchMainLayout {
    fun <T> getActionState(state: MutableState<T>): T = state.value

    fun <T> setActionState(state: MutableState<T>, value: T) {
        state.value = value
    }

    fun getFloatState(state: MutableState<Float>): Float = state.value

    fun setFloatState(state: MutableState<Float>, value: Float) {
        state.value = value
    }

    fun getRowWidth(state: MutableState<Float>): Float = state.value

    fun setRowWidth(state: MutableState<Float>, value: Float) {
        state.value = value
    }
}
