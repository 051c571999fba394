package app.settings.carinfo

/**
 * Invokes an action only when all three boolean flags are false.
 *
 * @param flagA guard flag A; action is not invoked while true
 * @param flagB guard flag B; action is not invoked while true
 * @param flagC guard flag C; action is not invoked while true
 * @param action the action to invoke when all flags are false
 */
internal class ConditionalAction(
    private val flagA: Boolean,
    private val flagB: Boolean,
    private val flagC: Boolean,
    private val action: () -> Unit
) : () -> Unit {
    /**
     * Flags are fixed at construction, so later changes elsewhere are not seen. Any true flag
     * drops the call silently.
     */
    fun runIfIdle() {
        if (!flagA && !flagB && !flagC) {
            action()
        }
    }

    override fun invoke() {
        runIfIdle()
    }
}
