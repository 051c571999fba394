package app.common

import android.content.Context

/** Receives the records of request recovery (AuthFacade); WebApi passes none. */
fun interface ProgressLogger {
    fun log(context: Context?, record: LogEntry)
}
