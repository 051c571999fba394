package app.ui.constraint

import v0.u0_2

/**
 * Sets the given state to true when invoked.
 */
internal class ToggleAction(
    private val state: u0_2,
) : Function0<Unit> {
    override fun invoke() {
        execute()
    }

    private fun execute() {
        // Always passes true, so repeated calls never switch the state back.
        setSubscribed(state, true)
    }
}
