package app.ui.constraint

/**
 * Simple wrapper to expose a Unit lambda through the Function0<Unit> contract.
 */
internal class WrappedAction(
    private val action: () -> Unit,
) : Function0<Unit> {
    /**
     * Each call runs the action once, and its exceptions reach the caller.
     */
    override fun invoke() {
        action()
    }
}
