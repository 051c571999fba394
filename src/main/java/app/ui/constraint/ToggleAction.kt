package app.ui.constraint

import androidx.compose.runtime.MutableState

/**
 * Sets the given state to true when invoked.
 */
internal class ToggleAction(
    private val state: MutableState<Boolean>,
) : Function0<Unit> {
    override fun invoke() {
        execute()
    }

    private fun execute() {
        // Always passes true, so repeated calls never switch the state back.
        state.value = true
    }
}
