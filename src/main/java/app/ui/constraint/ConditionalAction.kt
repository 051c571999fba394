package app.ui.constraint

/**
 * Selects one of two actions based on a boolean result.
 */
internal class ConditionalAction(
    private val predicate: Boolean,
    private val onTrue: Function0<Unit>,
    private val onFalse: Function0<Unit>,
) : Function0<Unit> {
    /**
     * The predicate is fixed at construction, so every call runs the same branch.
     */
    override fun invoke() {
        if (predicate) onTrue() else onFalse()
    }
}
