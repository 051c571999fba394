package ke

import logging.Logger

/** The CHT billing check's run log: each line is logged and kept until the log is cleared. */
class AppLogger private constructor() {
    private val lines = mutableListOf<String>()

    fun log(message: String) {
        synchronized(lines) { lines.add(message) }
        Logger.info("ChtBilling", message)
    }

    fun clear() {
        synchronized(lines) { lines.clear() }
    }

    companion object {
        private val instance = AppLogger()

        fun instance(): AppLogger = instance
    }
}
