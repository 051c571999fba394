/*
 * Wraps one on/off flag as an inline value, and the companion hands out two fixed instances.
 */
package app.navi.guidance

@JvmInline
value class HovConfig(val enable: Boolean = false) {

    companion object {
        private val TRUE_VALUE: HovConfig = HovConfig(true)
        private val FALSE_VALUE: HovConfig = HovConfig(false)

        /**
         * Off by default, the same as of(false).
         */
        fun getDefault(): HovConfig = FALSE_VALUE

        /** The shared instance for the flag. */
        fun of(enable: Boolean): HovConfig = if (enable) TRUE_VALUE else FALSE_VALUE
    }
}
