package app.logs

import android.content.Context

/**
 * Lists the log files that can be attached to a support e-mail (LogFileLister).
 */
interface ContextItemLoader {
    fun loadItems(context: Context): List<LogFileItem>
}
