/*
 * A Function0 adapter whose invoke only delegates to nestedAction and adds nothing.
 */
package app.ui.constraint

/**
 * Runs the wrapped action.
 */
internal class ChainedAction(
    private val nestedAction: Function0<Unit>,
) : Function0<Unit> {
    override fun invoke() {
        nestedAction.invoke()
    }
}
