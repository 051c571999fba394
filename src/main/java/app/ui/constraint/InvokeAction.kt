package app.ui.constraint

/**
 * Runs the wrapped action.
 */
internal class InvokeAction(
    private val delegate: Function0<Unit>,
) : Function0<Unit> {
    /**
     * Runs the delegate once per call, and its exceptions reach the caller.
     */
    override fun invoke() {
        delegate.invoke()
    }
}
