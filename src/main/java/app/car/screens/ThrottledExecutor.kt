package app.car.screens

class ThrottledExecutor {
    private var attempts = 0

    /**
     * The first 25 calls return false without running the block; the 26th runs it.
     */
    fun tryExecute(execute: () -> Boolean): Boolean {
        if (bypass || attempts >= LIMIT) {
            // Bypass sits in the companion object, so once any instance reaches LIMIT every
            // instance runs its block immediately. The flag is never reset.
            bypass = true
            return execute.invoke()
        }
        attempts += 1

        return false
    }

    companion object {
        /* Number of calls skipped before the block is executed */
        const val LIMIT = 25
        private var bypass = false
    }
}
