package app.ui.constraint

/**
 * Runs the wrapped action.
 */
internal class DelegatingAction(
    private val target: Function0<Unit>,
) : Function0<Unit> {
    /**
     * Forwards each call to the target once, and its exceptions propagate.
     */
    override fun invoke() {
        target.invoke()
    }
}
