package app.settings.carinfo

/**
 * Invokes a wrapped action
 *
 * @param action the action to invoke
 */
internal class ActionInvoker(private val action: () -> Unit) : () -> Unit {
    fun runAction() {
        action()
    }

    /**
     * Both invoke and runAction run the same action.
     */
    override fun invoke() {
        runAction()
    }
}
